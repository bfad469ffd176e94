/*
 * Runs a six-page tutorial in a ViewPager, with a RecyclerView row of indicator items and skip and
 * finish buttons. onCreateView calls bindViews, setupListeners, addPages and setupPager in that
 * order; setupPager needs pageItems already filled, because the pager adapter, the offscreen limit
 * and the indicators are all sized from it. Each page change fades the finish button in on the
 * last page and out elsewhere, and marks the matching indicator. Tapping an indicator moves the
 * pager to that page. Skip, finish, or dragging on the last page all end in finishTutorial, and
 * the current page survives recreation through the saved-state bundle.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import adapter.BulaPagerAdapter;
import adapters.CategoriaAdapter;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.fragments.BaseFragment;
import app.fragments.TutorialPageFragment;

import java.util.ArrayList;
import java.util.List;

import navigation.NavigatorHub;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;
import net.selrovia.medicamentos.model.ui.PageItem;

import preferences.TutorialPreferences;

import renderers.IndicatorRenderer;

import app.viewmodel.IndicatorItem;
import app.viewmodel.TutorialPageViewModel;

public class TutorialFragment extends BaseFragment {

	/**
	 * Filled only by addPages; its size sets the page count, the offscreen limit and how many
	 * indicators createIndicators builds.
	 */
	private final ArrayList<PageItem> pageItems = new ArrayList<>();

	private NavigatorHub navigator;
	private TutorialPreferences tutorialPreferences;
	private ViewPager viewPager;

	private CategoriaAdapter<IndicatorItem> indicatorAdapter;
	/**
	 * Replaced by createIndicators and then changed in place by updateIndicators, which hands the
	 * same objects back to indicatorAdapter.
	 */
	private ArrayList<IndicatorItem> indicators = new ArrayList<>();

	private Button skipButton;
	private Button finishButton;

	private View rootView;

	private int scrollState;

	/**
	 * Setting the button VISIBLE at the start lets a fade-in be seen. At the end, an alpha of 0
	 * makes it INVISIBLE, so a faded-out button no longer takes taps but keeps its place in the
	 * layout.
	 */
	private final Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animator) {
			finishButton.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			// Leaving the last page animates alpha to 0, which ends INVISIBLE; reaching it
			// animates alpha to 1, which stays VISIBLE.
			finishButton.setVisibility(finishButton.getAlpha() == 0.0f ? View.INVISIBLE : View.VISIBLE);
		}

		@Override
		public void onAnimationCancel(Animator animator) {

		}

		@Override
		public void onAnimationRepeat(Animator animator) {

		}
	};

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Stores the scroll state; onPageScrolled checks it for dragging.
			scrollState = state;
		}

		// The last index comes from indicatorAdapter, so it must match the page count. With six
		// pages, a drag resting at position 5 with offset 0 is a pull past the end.
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Dragging while resting on the last page finishes the tutorial
			if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && position == indicatorAdapter.getItemCount() - 1 && positionOffset == 0.0f) {
				finishTutorial();
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The target alpha is 1 only for the last index, so with six pages only position 5
			// shows the finish button.
			finishButton.animate()
					   .alpha(position == indicatorAdapter.getItemCount() - 1 ? 1.0f : 0.0f)
					   .setListener(animationListener);

			updateIndicators(position);
		}
	};

	/**
	 * Skip and finish log different analytics actions, "Pular" and "Concluído", before taking the
	 * same finishTutorial path.
	 */
	private final OnSingleClickListener skipListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.TUTORIAL, EventCategory.INTERACAO, "Pular");
			finishTutorial();
		}
	};

	private final OnSingleClickListener finishListener = new OnSingleClickListener() {
		public void onSingleClick(View v) {
			MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.TUTORIAL, EventCategory.INTERACAO, "Concluído");
			finishTutorial();
		}
	};

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saves the current page so onViewStateRestored can restore it, falling back to page 0 when the key is
		// absent.
		savedInstanceState.putInt("KeyViewPagerPosition", viewPager.getCurrentItem());
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if (savedInstanceState != null) {
			// A missing key falls back to the first page.
			int page = savedInstanceState.getInt("KeyViewPagerPosition", 0);
			// The page listener is already registered in onCreateView, so a restored page updates
			// the finish button and the indicators in the same way as a swipe.
			viewPager.setCurrentItem(page);
		}
	}

	/**
	 * The seen flag is read before markTutorialSeen sets it, so openWelcome runs only the
	 * first time the tutorial is completed.
	 */
	private void finishTutorial() {
		if (!tutorialPreferences.isTutorialViewed()) {
			navigator.accountNavigator.openWelcome();
		}

		markTutorialSeen();
		// The flag is written before the activity closes, so the next launch sees the tutorial as
		// viewed.
		requireActivity().finish();
	}

	/**
	 * Only index 0 starts selected, which matches the pager's initial page. Each indicator's click
	 * position is observed with this fragment as lifecycle owner and routed to selectPage.
	 */
	private List<IndicatorItem> createIndicators() {
		indicators = new ArrayList<>();

		for (int i = 0; i < pageItems.size(); i++) {
			IndicatorItem indicatorItem = new IndicatorItem(i == 0, i);
			indicatorItem.getClickedPosition()
					   .observe(this, this::selectPage);

			indicators.add(indicatorItem);
		}

		return indicators;
	}

	/**
	 * Builds a page with no action; in addPages only the welcome page passes hasAction as true.
	 */
	private PageItem createPage(int title, int message, int image) {
		return createPageItem(title, message, image, false);
	}

	private PageItem createPageItem(
	   int title, int message, int image, boolean hasAction) {
		// The title resource is resolved twice, once for the page arguments and once as the
		// PageItem title.
		TutorialPageViewModel args = new TutorialPageViewModel(getString(title), getString(message), image, hasAction);
		return new PageItem(getString(title), TutorialPageFragment.class, args);
	}

	/**
	 * Called from indicator click observers; the Integer is unboxed here.
	 */
	private void selectPage(Integer position) {
		viewPager.setCurrentItem(position);
	}

	private void markTutorialSeen() {
		tutorialPreferences.setTutorialViewed(true);
	}

	private void setupListeners() {
		viewPager.addOnPageChangeListener(pageChangeListener);

		skipButton.setOnClickListener(skipListener);
		finishButton.setOnClickListener(finishListener);
	}

	@SuppressLint("NotifyDataSetChanged")
	private void updateIndicators(int position) {
		for (int i = 0; i < indicators.size(); i++) {
			IndicatorItem indicator = indicators.get(i);

			indicator.setSelected(i == position);
			indicators.set(i, indicator);
		}

		indicatorAdapter.clearItems();
		indicatorAdapter.addItems(indicators);
		indicatorAdapter.notifyDataSetChanged();
	}

	/**
	 * The order of these calls is the order of the pages.
	 */
	private void addPages() {
		pageItems.add(
		   createPageItem(R.string.bem_vindo, R.string.tutorial_bem_vindo, R.drawable.ic_logo_cabecalho, true));
		pageItems.add(
		   createPage(R.string.pesquisa_inteligente, R.string.mensagem_pesquisa_inteligente, R.drawable.tutorial_pesquisa));
		pageItems.add(createPage(
		   R.string.categoria_de_medicamentos, R.string.mensagem_categoria_de_medicamentos, R.drawable.tutorial_categorias));
		pageItems.add(createPage(
		   R.string.equivalencia_farmaceutica, R.string.mensagem_equivalencia_farmaceutica, R.drawable.tutorial_equivalencia));
		pageItems.add(createPage(
		   R.string.revisao_e_solicitacao_de_medicamentos, R.string.mensagem_revisao_de_medicamentos, R.drawable.tutorial_solicitacao));
		pageItems.add(createPage(R.string.atencao, R.string.mensagem_atencao, R.drawable.tutorial_atencao));
	}

	/**
	 * Must run first, since setupListeners and setupPager use the views and the adapter assigned
	 * here. The indicator adapter starts empty.
	 */
	private void bindViews() {
		viewPager = rootView.findViewById(R.id.view_pager);
		RecyclerView indicatorRecyclerView = rootView.findViewById(R.id.indicator_recycler_view);
		skipButton = rootView.findViewById(R.id.pular_button);
		finishButton = rootView.findViewById(R.id.concluir_button);

		indicatorAdapter = new CategoriaAdapter<>(getContext(), new IndicatorRenderer());
		indicatorRecyclerView.setAdapter(indicatorAdapter);
	}

	@SuppressLint("NotifyDataSetChanged")
	private void setupPager() {
		BulaPagerAdapter pagerAdapter = new BulaPagerAdapter(this, getChildFragmentManager(), pageItems);
		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the page count keeps every page fragment around while swiping, instead
		// of rebuilding it.
		viewPager.setOffscreenPageLimit(pageItems.size());

		// createIndicators also reassigns the indicators field, so updateIndicators later works on
		// the same list the adapter received.
		indicatorAdapter.addItems(createIndicators());
		indicatorAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
		navigator = new NavigatorHub(requireContext());
		tutorialPreferences = new TutorialPreferences(requireContext());

		bindViews();
		setupListeners();
		addPages();
		setupPager();

		return rootView;
	}
}
