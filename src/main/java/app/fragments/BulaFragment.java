/*
 * Displays a medicine leaflet as HTML inside a BulaWebView, with controls for zoom, previous and
 * next topic, a topics menu and a full-screen toggle. onCreateView finds the views, binds the
 * click listeners and the JavaScript bridge, and configures the web view. It then builds
 * BulaViewModel and subscribes to its LiveData; that order matters because every observer writes
 * to views found earlier. HTML from the view model is loaded into the web view, which stays hidden
 * until loaded and then scrolls to the stored element. Page scripts report element offsets and
 * table taps back through the bridge, and a BulaWrapper seeds padding, zoom, full-screen state and
 * the leaflet to load.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import util.DeviceUtils;

import preferences.TutorialPreferences;

import app.analytics.EventCategory;

import app.analytics.ScreenName;

import repository.MedicamentoRepository;

import repository.ServiceLocator;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.BulaWrapper;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.HtmlElement;
import net.selrovia.medicamentos.model.ui.HtmlTable;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;
import net.selrovia.medicamentos.model.ui.events.ScreenModeEvent;
import net.selrovia.medicamentos.ui.custom.BulaWebView;
import net.selrovia.medicamentos.ui.custom.EmptyView;
import net.selrovia.medicamentos.viewmodel.factory.BulaViewModelFactory;

import app.viewmodel.BulaViewModel;

import navigation.NavigatorHub;

import util.ResourceUtils;

import listener.ActionCallback;

import listeners.JavascriptBridge;

import listener.ScrollListener;

import listener.ZoomListener;

public class BulaFragment extends BaseFragment {

	/**
	 * Called on every load-progress update, so each partial step leaves the page invisible. Only
	 * once isPageLoaded() is true does it scroll to the stored element, refresh the navigation
	 * buttons against the current scroll edges, and show the view.
	 */
	private final WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// The page stays hidden until its content has been loaded
			int visibility = View.INVISIBLE;
			if (webView.isPageLoaded()) {
				scrollToHtmlElement();
				updateNavigationButtons(webView.isAtTop(), webView.isAtBottom());
				visibility = View.VISIBLE;
			}
			webView.setVisibility(visibility);
		}
	};

	private final Observer<String> htmlObserver = new Observer<String>() {
		@Override
		public void onChanged(String html) {
			// Padding top comes from getPagina() and is applied before loadContent, so it is
			// already set when the new HTML is loaded.
			webView.setPaddingTop(bulaViewModel.getPagina());
			webView.loadContent(html);
		}
	};

	/**
	 * Access restrictions offer registration and the empty state (errors included) offers retry.
	 * Both write to the same EmptyView, so the last change wins.
	 */
	private final Observer<EmptyState> primaryEmptyObserver = new Observer<EmptyState>() {
		@Override
		public void onChanged(EmptyState emptyState) {
			updateEmptyState(emptyState, registerAction);
		}
	};

	private final Observer<EmptyState> secondaryEmptyObserver = new Observer<EmptyState>() {
		@Override
		public void onChanged(EmptyState emptyState) {
			updateEmptyState(emptyState, retryAction);
		}
	};

	/**
	 * Fires when page JavaScript calls showTable and the view model posts the table; the table is
	 * handed to the medicamento navigator and the interaction is logged.
	 */
	private final Observer<HtmlTable> tableObserver = new Observer<HtmlTable>() {
		@Override
		public void onChanged(HtmlTable htmlTable) {
			navigator.medicamentoNavigator.showLeafletTable(htmlTable);

			MedicamentosApplication
					.getAnalytics()
					.trackEventWithAction(ScreenName.MEDICAMENTO_BULA,EventCategory.INTERACAO, "Exibir tabela");
		}
	};

	private final Observer<Integer> zoomObserver = this::onZoomChanged;

	private final Observer<Boolean> loadingObserver = this::onLoadingChanged;

	private final Observer<Boolean> fullScreenObserver = new Observer<Boolean>() {
		@Override
		public void onChanged(Boolean visible) {
			fullScreenButton.setActivated(visible);
		}
	};

	private final ActionCallback retryAction = new ActionCallback() {
		@Override
		public void onAction() {
			bulaViewModel.reload();
		}
	};

	private final ActionCallback registerAction = new ActionCallback() {
		@Override
		public void onAction() {
			navigator.accountNavigator.openSignupForUser(MedicamentosApplication.getSessionManager().getUsuario());

		}
	};

	private final View.OnClickListener previousClickListener = this::onPreviousClicked;

	private final View.OnClickListener nextClickListener = this::onNextClicked;

	private final View.OnClickListener scaleDownClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			bulaViewModel.zoomOut();
			MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.MEDICAMENTO_BULA, EventCategory.MENU, "Menu diminuir fonte");
		}
	};

	private final View.OnClickListener scaleUpClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			bulaViewModel.zoomIn();
			MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.MEDICAMENTO_BULA, EventCategory.MENU, "Menu aumentar fonte");
		}
	};

	private final View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Toggles the stored flag, treating an unset value as not visible: false becomes true,
			// while true or null becomes false.
			boolean isVisible = Boolean.FALSE.equals(bulaViewModel.getVisible().getValue());
			bulaViewModel.setVisible(isVisible);
			// Besides storing the new mode in the view model, which drives fullScreenObserver and
			// the button's activated state, the mode is posted as a ScreenModeEvent for other
			// listeners.
			new ScreenModeEvent(isVisible).postEvent();
		}
	};

	private final OnSingleClickListener itemsMenuClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			openItemsMenu();
			MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.MEDICAMENTO_BULA,EventCategory.MENU, "Menu itens da bula");
		}
	};

	private final ScrollListener scrollChangeListener = new ScrollListener() {
		@Override
		public void onScrolled(int x, int y, boolean clampedY) {
			// Each scroll asks the web view for the element at the scroll position and recomputes
			// the navigation buttons, then forwards the raw values to any listener set through
			// setScrollChangedListener.
			refreshScrollPosition();
			updateNavigationButtons(webView.isAtTop(), webView.isAtBottom());

			if (scrollListener != null) {
				scrollListener.onScrolled(x, y, clampedY);
			}
		}
	};

	/**
	 * Called from page JavaScript. Each view-model call is guarded because the bridge is
	 * registered in bindClickListeners, before initViewModel assigns bulaViewModel.
	 */
	private final JavascriptBridge javascriptBridge = new JavascriptBridge() {
		@JavascriptInterface
		@Override
		public void elementWithOffset(String elementId, String top) {
			if (bulaViewModel != null) {
				bulaViewModel.setElementoPosition(elementId, top);
			}
		}

		@JavascriptInterface
		@Override
		public void showTable(String elementId, String index) {
			if (bulaViewModel != null) {
				bulaViewModel.postTable(elementId, index);
			}
		}

		@JavascriptInterface
		@Override
		public boolean isStickyHeadersEnabled()
		{
			// Inverts the application's disabled flag, so scripts see true unless sticky headers
			// were turned off.
			return !MedicamentosApplication.isStickyHeadersDisabled();
		}
	};

	private NavigatorHub navigator;
	private View contentLayout;
	private View bottomCardView;
	private EmptyView emptyView;
	private ProgressBar progressBar;

	private BulaWebView webView;
	private View itensBulaButton;
	private View fullScreenButton;

	private View scaleUpButton;
	private View scaleDownButton;
	private View nextButton;
	private View previousButton;

	private BulaWrapper bulaWrapper;

	private BulaViewModel bulaViewModel;

	private ZoomListener zoomListener;
	private ScrollListener scrollListener;

	private View rootView;

	@SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
	private void bindClickListeners(){
		itensBulaButton.setOnClickListener(itemsMenuClickListener);
		previousButton.setOnClickListener(previousClickListener);
		nextButton.setOnClickListener(nextClickListener);
		scaleDownButton.setOnClickListener(scaleDownClickListener);
		scaleUpButton.setOnClickListener(scaleUpClickListener);
		fullScreenButton.setOnClickListener(fullScreenClickListener);

		// Exposes the bridge to page scripts as the global object AndroidInterface; only the
		// methods annotated with @JavascriptInterface are callable from there.
		webView.addJavascriptInterface(javascriptBridge, "AndroidInterface");
	}

	private void observeViewModel() {
		bulaViewModel.getConteudo().observe(getViewLifecycleOwner(), htmlObserver);
		bulaViewModel.getTableEvent().observe(getViewLifecycleOwner(), tableObserver);

		bulaViewModel.getAccessState().observe(getViewLifecycleOwner(), primaryEmptyObserver);
		bulaViewModel.getEmptyState().observe(getViewLifecycleOwner(), secondaryEmptyObserver);

		bulaViewModel.getZoom().observe(getViewLifecycleOwner(), zoomObserver);
		bulaViewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
		bulaViewModel.getVisible().observe(getViewLifecycleOwner(), fullScreenObserver);
	}

	private void findViews() {
		webView = rootView.findViewById(R.id.bula_webview);
		bottomCardView = rootView.findViewById(R.id.bottom_card_view);
		itensBulaButton = rootView.findViewById(R.id.itens_bula_button);
		scaleUpButton = rootView.findViewById(R.id.scale_up_button);
		scaleDownButton = rootView.findViewById(R.id.scale_down_button);
		nextButton = rootView.findViewById(R.id.next_button);
		previousButton = rootView.findViewById(R.id.previous_button);
		fullScreenButton = rootView.findViewById(R.id.full_screen_button);
		emptyView = rootView.findViewById(R.id.empty_view);
		progressBar = rootView.findViewById(R.id.load_progress_bar);
		contentLayout = rootView.findViewById(R.id.content_relative_layout);

		// Tablets never show the full-screen toggle.
		fullScreenButton.setVisibility(DeviceUtils.isTablet(requireContext()) ? View.GONE : View.VISIBLE);
	}

	private void initViewModel(Bundle savedInstanceState) {
		MedicamentoRepository repository = ServiceLocator.getInstance().getMedicamentoRepository();
		BulaViewModelFactory factory = new BulaViewModelFactory(this, savedInstanceState, repository);

		// Scoped to this fragment, so the same BulaViewModel comes back when the view is
		// recreated; the factory receives the saved-state bundle and the repository.
		bulaViewModel = new ViewModelProvider(this, factory).get(BulaViewModel.class);
		observeViewModel();
		// Applies a wrapper that arrived before the view existed; at that time applyBulaWrapper
		// did nothing because bulaViewModel was still null.
		applyBulaWrapper(bulaWrapper);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView()
	{
		// Loads are served only from the cache, never the network; the leaflet markup itself
		// arrives through loadContent.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.setScrollChangedListener(scrollChangeListener);

		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.setContentDescription(getResources().getString(R.string.bula));
		webView.setBackgroundColor(ResourceUtils.getColor(requireContext(), R.color.background));
	}

	private void applyBulaWrapper(BulaWrapper wrapper) {
		// Does nothing until both a view model and a wrapper exist; padding, zoom and visibility
		// are set before loadBulaById starts the load.
		if (bulaViewModel != null && wrapper != null) {
			bulaViewModel.setPagina(wrapper.getContentPaddingTop());
			bulaViewModel.setZoom(wrapper.getCurrentZoom());
			bulaViewModel.setVisible(wrapper.isFullScreen());
			bulaViewModel.loadBulaById(wrapper.getBula(), wrapper.getCodigoMedicamento());
		}
	}

	private void updateScaleButtons() {
		if (bulaViewModel == null) {
			return;
		}

		// Each zoom button is disabled at the view model's matching limit, and the navigation
		// buttons are then recomputed from the web view's current top and bottom flags.
		scaleDownButton.setEnabled(!bulaViewModel.isMinZoom());
		scaleUpButton.setEnabled(!bulaViewModel.isMaxZoom());

		updateButtonAlpha(scaleDownButton);
		updateButtonAlpha(scaleUpButton);

		updateNavigationButtons(webView.isAtTop(), webView.isAtBottom());
	}

	private void updateNavigationButtons(boolean atTop, boolean atBottom) {
		if (bulaViewModel == null) {
			return;
		}

		// Previous is disabled when identity(atTop) returns true, and next when
		// isLastTopic(atBottom) does.
		previousButton.setEnabled(!bulaViewModel.identity(atTop));
		nextButton.setEnabled(!bulaViewModel.isLastTopic(atBottom));

		updateButtonAlpha(previousButton);
		updateButtonAlpha(nextButton);
	}

	private void updateButtonAlpha(View button) {
		// Disabled buttons are drawn at 40% opacity and enabled ones fully opaque.
		button.setAlpha(button.isEnabled() ? 1f : 0.4f);
	}

	private void setWebViewZoom(int zoomLevel) {
		webView.setZoom(zoomLevel);

		if (zoomListener != null) {
			zoomListener.onZoomChanged(zoomLevel);
		}
	}

	private void refreshScrollPosition() {
		webView.getElementAtScrollPosition();
	}

	/**
	 * Persists the level, applies it to the web view and notifies any ZoomListener, then refreshes
	 * button states for the new level.
	 */
	private void onZoomChanged(Integer zoomLevel) {
		saveZoomPreference(zoomLevel);
		setWebViewZoom(zoomLevel);
		updateScaleButtons();
	}

	private void onPreviousClicked(View view) {
		goToPreviousItem();
		MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.MEDICAMENTO_BULA, EventCategory.MENU, "Menu item anterior");
	}

	private void onNextClicked(View view) {
		goToNextItem();
		MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.MEDICAMENTO_BULA, EventCategory.MENU, "Menu pr\u00f3ximo item");
	}

	private void openItemsMenu() {
		// Request code 1 is the code onActivityResult checks to receive the chosen topic.
		navigator.medicamentoNavigator.showLeafletTopics(this, bulaViewModel.getTopicTitles(), 1);
	}

	private void reloadWebView(){
		// Hides the page so the chrome client reveals it again only after the reload completes.
		// Nothing happens below Lollipop or before the web view has been found.
		if(webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.setVisibility(View.INVISIBLE);
			webView.reload();
		}
	}

	private void saveZoomPreference(int zoomLevel) {
		// Skipped while the fragment has no context, so the preference is not written then.
		if(getContext() != null) {
			new TutorialPreferences(getContext()).saveZoom(zoomLevel);
		}
	}

	private void goToNextItem(){
		webView.scrollToNext();
	}

	private void onItemSelected(Integer position) {
		if (position == null) {
			return;
		}

		// Records the position, as a string, as the view model's current element, then scrolls the
		// web view to that topic.
		bulaViewModel.setElemento(position.toString());
		webView.scrollToTopic(position);
	}

	private void goToPreviousItem(){
		webView.scrollToPrevious();
	}

	private void scrollToHtmlElement() {
		HtmlElement element = bulaViewModel.getElemento();
		if (element != null) {
			webView.scrollToElement(element.getElementId(), element.getOffsetTop());
		}
	}

	private void updateEmptyState(EmptyState state, ActionCallback actionCallback) {
		// A visible state gets this screen's action and hides the bottom controls card. A hidden
		// or null state shows the card again, and the state is passed to the EmptyView in either
		// case.
		if (state != null && state.getVisibility() == View.VISIBLE) {
			state.setActionListener(actionCallback);
			bottomCardView.setVisibility(View.GONE);
		} else {
			bottomCardView.setVisibility(View.VISIBLE);
		}
		emptyView.setEmptyState(state);
	}

	public void setZoomListener(ZoomListener listener) {
		this.zoomListener = listener;
	}

	public void setBulaWrapper(BulaWrapper bulaWrapper) {
		// Stores the wrapper so initViewModel can apply it later, applies it now if the view model
		// exists, and reloads the page if the web view exists.
		this.bulaWrapper = bulaWrapper;
		applyBulaWrapper(this.bulaWrapper);
		reloadWebView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Topic chosen in the items menu opened with request code 1
		if(resultCode == Activity.RESULT_OK && requestCode == 1) {
			if (data != null) {
				// A missing KeyPosition extra gives position 0.
				int position = data.getIntExtra("KeyPosition", 0);
				if (bulaViewModel != null) {
					onItemSelected(position);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bula, container, false);
		navigator = new NavigatorHub(requireContext());

		findViews();
		bindClickListeners();
		setupWebView();
		initViewModel(savedInstanceState);

		return rootView;
	}

	public void onLoadingChanged(Boolean loading) {
		// While loading, the progress bar replaces the whole content layout; otherwise the content
		// is shown and the bar removed.
		if (loading){
			progressBar.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setScrollChangedListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}
