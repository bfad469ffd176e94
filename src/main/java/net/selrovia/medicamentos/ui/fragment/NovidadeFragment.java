/*
 * Shows one news item (Novidade) in detail. The item is read from the fragment arguments, or from
 * the host activity's intent when there are no arguments. It is wrapped in a NewsItemViewModel
 * through NovidadeViewModelFactory, and every view is then filled from that view model: toolbar,
 * image, title, text, date and an optional action button that opens a URI. Opening the screen logs
 * a screen view and an "Acessado" event labelled with the item title.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.EventCategory;
import app.analytics.ScreenName;
import app.fragments.BaseFragment;
import app.viewmodel.NewsItemViewModel;

import com.bumptech.glide.Glide;

import factories.NovidadeViewModelFactory;

import navigation.NavigatorHub;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Novidade;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class NovidadeFragment extends BaseFragment {

    private NavigatorHub navigator;

    private View rootView;
    private Toolbar toolbar;
    private ImageView photoImageView;
    private TextView dateTextView;
    private TextView titleTextView;
    private TextView messageTextView;
    private Button actionButton;

    private NewsItemViewModel viewModel;

    /**
     * Recupera a {@link Novidade} informada
     * pelo {@link Intent} ou Argumento
     */
    private Novidade getNovidadeArgument() {
        // Arguments win. The intent is read only when there is no arguments bundle at all. A
        // bundle without "KeyNovidade" yields null with no fallback, and that null reaches the
        // factory.
        Novidade novidade = null;

        // Recupera novidade a partir dos argumentos
        Bundle bundle = getArguments();
        if (bundle != null) {
            novidade = (Novidade) bundle.getSerializable("KeyNovidade");
        } else {
            Activity activity = getActivity();
            if (activity != null && activity.getIntent() != null) {
                Intent intent = activity.getIntent();
                novidade = (Novidade) intent.getSerializableExtra("KeyNovidade");
            }
        }

        return novidade;
    }

    /**
     * Without an action, the button keeps whatever visibility the layout gives it. With an action,
     * clicking opens the view model's URI first and then logs the "Ação" event.
     */
    private void setupActionButton() {
        if (viewModel.hasAction()) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(viewModel.getActionTitle());
            actionButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Exibe a URI
                    navigator.messageNavigator.openUrl(viewModel.getActionUri());

                    // Atualiza Analytics
                    MedicamentosApplication.getAnalytics().
                            trackEventWithAction(ScreenName.NOTIFICACAO_DETALHADA, EventCategory.INTERACAO, "Ação");
                }
            });
        }
    }

    /**
     * Atualiza a Data da Novidade
     */
    private void bindDate() {
        dateTextView.setText(viewModel.getCreatedAt());
    }

    /**
     * Carrega a Imagem da Novidade
     */
    private void loadPhoto() {
        // Without an image, the view keeps its layout content. The placeholder and error both use
        // the empty-photo drawable, and DiskCacheStrategy.ALL caches both the original and the
        // transformed image. Glide is bound to the application context, not to this fragment.
        if (viewModel.hasImage()) {
            Glide.with(getAppContext())
                    .load(viewModel.getImageUrl())
                    .placeholder(R.drawable.drawable_empty_photo)
                    .error(R.drawable.drawable_empty_photo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photoImageView);
        }
    }

    /**
     * Atualiza o Conteúdo da Novidade
     */
    private void bindMessage() {
        messageTextView.setText(viewModel.getText());
    }

    /**
     * Atualiza o Título da Novidade
     */
    private void bindTitle() {
        titleTextView.setText(viewModel.getTitle());
    }

    /**
     * Configura a Toolbar
     */
    private void setupToolbar() {
        // Configura Toolbar
        toolbar.setTitle(R.string.novidades);
        setSupportToolbar(toolbar);
        setHomeButtonEnabled(true);
    }

    /**
     * Localiza as Views
     */
    private void bindViews() {
        // Besides finding views, this fills them, so it must run after setupViewModel because
        // every bind step reads viewModel.
        toolbar = rootView.findViewById(R.id.toolbar);
        photoImageView = rootView.findViewById(R.id.photo_image_view);
        dateTextView = rootView.findViewById(R.id.date_text_view);
        titleTextView = rootView.findViewById(R.id.title_text_view);
        messageTextView = rootView.findViewById(R.id.message_text_view);
        actionButton = rootView.findViewById(R.id.action_button);

        setupToolbar();
        loadPhoto();
        bindTitle();
        bindMessage();
        bindDate();
        setupActionButton();
    }

    private void setupViewModel() {
        Novidade novidade = getNovidadeArgument();

        NovidadeViewModelFactory factory = new NovidadeViewModelFactory(novidade);
        viewModel = new ViewModelProvider(this, factory).get(NewsItemViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The navigator is created before bindViews, because the action button's click handler
        // uses it.
        rootView = inflater.inflate(R.layout.fragment_novidade, container, false);

        navigator = new NavigatorHub(this);
        setupViewModel();
        bindViews();

        // Atualiza Analytics
        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.NOTIFICACAO_DETALHADA);
        // The event label is the item title, read from the view model after it has been built.
        MedicamentosApplication.getAnalytics().trackEventWithLabel(
                ScreenName.NOTIFICACAO_DETALHADA, EventCategory.COMUNICACAO, "Acessado", viewModel.getTitle());

        return rootView;
    }
}
