/*
 * Builds the home screen: it inflates the layout, binds the toolbar, the search view and the child
 * DashboardFragment, then creates two activity-scoped view models. It hands the dashboard model to
 * the child, starts observing both models, and finally consumes any pending LaboratorioEvent,
 * MedicamentoEvent or PesquisaEvent. Observers turn view-model values into navigation, analytics
 * events, a progress dialog, and confirmation, unverified-email and error dialogs. The buttons of
 * those dialogs report back to HomeViewModel. Voice search results return through onActivityResult
 * under request code 1001.
 */
package app.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import repository.DashboardRepository;
import repository.ServiceLocator;
import repository.UserRepository;
import dialog.LoadingDialog;
import helper.DialogHelper;
import navigation.NavigatorHub;
import util.KeyboardUtils;
import app.viewmodel.DashboardSectionsViewModel;
import app.viewmodel.HomeViewModel;

import java.util.ArrayList;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.FragmentType;
import net.selrovia.medicamentos.model.ui.events.LaboratorioEvent;
import net.selrovia.medicamentos.model.ui.events.MedicamentoEvent;
import net.selrovia.medicamentos.model.ui.events.PesquisaEvent;
import net.selrovia.medicamentos.ui.custom.VoiceSearchView;
import net.selrovia.medicamentos.ui.fragment.DashboardFragment;
import net.selrovia.medicamentos.viewmodel.factory.DashboardViewModelFactory;
import net.selrovia.medicamentos.viewmodel.factory.HomeViewModelFactory;

public class HomeFragment extends BaseFragment {

    /**
     * Created in onCreateView before anything else runs, and every navigation call below goes
     * through it, so none of them may run before the view is created.
     */
    private NavigatorHub navigator;
    private View rootView;
    private Toolbar toolbar;
    private VoiceSearchView voiceSearchView;
    private DashboardFragment dashboardFragment;
    private HomeViewModel homeViewModel;
    private DashboardSectionsViewModel dashboardViewModel;
    /**
     * Holds the last progress dialog shown, so the loading observer can dismiss it when sending
     * ends.
     */
    private LoadingDialog loadingDialog;

    private void refreshDashboard() {
        // Both are null-checked because findFragmentById can return null. Without the child, the
        // dashboard model is not handed over and observeDashboard never runs, which also leaves
        // the HomeViewModel observers unregistered.
        if (dashboardViewModel != null && dashboardFragment != null) {
            dashboardFragment.setViewModel(dashboardViewModel);
            observeDashboard();
        }
    }

    // Pending navigation events are consumed once when the view is created
    private void handleLaboratorioEvent() {
        LaboratorioEvent laboratorioEvent = LaboratorioEvent.getEvent();
        if (laboratorioEvent != null) {
            // The event is removed before navigating, so it is not replayed the next time the view
            // is created.
            laboratorioEvent.removeEvent();
            if (laboratorioEvent.getLaboratorio() != null) {
                navigator.laboratoryNavigator.openLaboratory(laboratorioEvent.getLaboratorio());
            }
        }
    }

    private void handleMedicamentoEvent() {
        MedicamentoEvent medicamentoEvent = MedicamentoEvent.getEvent();
        if (medicamentoEvent != null) {
            medicamentoEvent.removeEvent();
            if (medicamentoEvent.getMedicamento() != null) {
                navigator.medicamentoNavigator.showDetails(medicamentoEvent.getMedicamento());
            }
        }
    }

    private void handlePesquisaEvent() {
        PesquisaEvent pesquisaEvent = PesquisaEvent.getEvent();
        if (pesquisaEvent != null) {
            pesquisaEvent.removeEvent();
            if (pesquisaEvent.getTermo() != null) {
                navigator.searchNavigator.searchWithText(pesquisaEvent.getTermo());
            }
        }
    }

    private boolean isFirstLogin() {
        boolean result = false;
        if (getActivity() != null) {
            // Reads the flag from the host activity's launch intent. It is false when the fragment
            // is detached or the extra is absent.
            result = getActivity().getIntent().getBooleanExtra("isFirstLoginKey", false);
        }
        return result;
    }

    private final View.OnClickListener searchClickListener = view -> onSearchClicked(view);

    private void onSearchClicked(View view) {
        navigator.searchNavigator.openSuggestions();
    }

    private final Observer<Pesquisa> pesquisaObserver = new Observer<Pesquisa>() {
        @Override
        public void onChanged(Pesquisa pesquisa) {
            // Logs pesquisa.getTipoMedicamento().getTipo() as the event label, then opens the
            // search for that Pesquisa.
            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.DASHBOARD, EventCategory.INTERACAO, "Medicamentos", pesquisa.getTipoMedicamento().getTipo());
            navigator.searchNavigator.openSearch(pesquisa);
        }
    };

    private final Observer<Medicamento> medicamentoObserver = new Observer<Medicamento>() {
        @Override
        public void onChanged(Medicamento medicamento) {
            // Logs the Medicamento's codigo along with its type before opening its details.
            MedicamentosApplication.getAnalytics().trackEvent(ScreenName.DASHBOARD, EventCategory.INTERACAO, "Medicamentos", medicamento.getTipoMedicamento().getTipo(), medicamento.getCodigo());
            navigator.medicamentoNavigator.showDetails(medicamento);
        }
    };

    private final Observer<Boolean> confirmationObserver = confirmation -> onConfirmationRequired(confirmation);

    private void onConfirmationRequired(Boolean confirmation) {
        // Only an explicit true shows the dialog; a null or false value does nothing.
        if (confirmation != null && confirmation){
            showConfirmationDialog();
        }
    }

    private final Observer<Boolean> unverifiedEmailObserver = unverified -> onUnverifiedEmail(unverified);

    private void onUnverifiedEmail(Boolean unverified) {
        if (unverified != null && unverified){
            showUnverifiedEmailDialog();
        }
    }

    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
            if (loading) {
                // Each true value creates a new dialog and replaces the stored reference, so a
                // later false dismisses only the most recent one.
                loadingDialog = DialogHelper.showProgressDialog(getContext(), R.string.por_favor_aguarde, R.string.enviando_solicitacao);
            } else if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse errorResponse) {
            if (errorResponse != null) {
                // requireContext throws if the fragment is detached. Dismissing this dialog calls
                // onErrorDismissed through errorDismissListener.
                DialogHelper.showErrorDialog(requireContext(), errorResponse, errorDismissListener);
            }
        }
    };

    private final View.OnClickListener voiceSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Request code 1001 is checked again in onActivityResult to pick up the recognizer's
            // results.
            navigator.searchNavigator.startVoiceSearch(HomeFragment.this,
                    1001);
        }
    };

    /**
     * All three events are checked in turn, so if several are pending, each starts its own
     * navigation in this order.
     */
    private void handleEvents() {
        handleMedicamentoEvent();
        handleLaboratorioEvent();
        handlePesquisaEvent();
    }

    private void setupSearchListeners() {
        voiceSearchView.setOnSearchVoiceIconClickListener(voiceSearchListener);
        voiceSearchView.setOnSearchClickListener(searchClickListener);
    }

    private void observeDashboard() {
        // Every observer is tied to the view lifecycle. They detach when the view is destroyed and
        // are registered again on the next onCreateView through refreshDashboard.
        dashboardViewModel.getPesquisaEvent().observe(getViewLifecycleOwner(), pesquisaObserver);
        dashboardViewModel.getMedicamentoEvent().observe(getViewLifecycleOwner(), medicamentoObserver);
        homeViewModel.getConfirmationResent().observe(getViewLifecycleOwner(), confirmationObserver);
        homeViewModel.getEmailUnverified().observe(getViewLifecycleOwner(), unverifiedEmailObserver);

        homeViewModel.getSending().observe(getViewLifecycleOwner(), loadingObserver);
        homeViewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
    }

    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        KeyboardUtils.hideKeyboard(voiceSearchView);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.app_name);
        setSupportToolbar(toolbar);
    }

    private void bindViews() {
        voiceSearchView = rootView.findViewById(R.id.voice_search_view);
        toolbar = rootView.findViewById(R.id.toolbar);
        // The cast fails if the fragment under this id is not a DashboardFragment. The lookup
        // returns null when the layout holds no fragment there.
        dashboardFragment = (DashboardFragment) getChildFragmentManager().findFragmentById(
                R.id.dashboard_fragment);
        // Runs after the lookups above, because setupToolbar uses the toolbar found here.
        setupToolbar();
        hideKeyboard();
    }

    private void createViewModels(Bundle savedInstanceState) {
        DashboardRepository dashboardRepository = ServiceLocator.getInstance().getDashboardRepository();
        DashboardViewModelFactory dashboardViewModelFactory = new
                DashboardViewModelFactory(this, savedInstanceState,
                dashboardRepository, MedicamentosApplication.getSessionManager().getUsuario());

        // Scoped to the activity, so the same DashboardSectionsViewModel instance outlives this
        // fragment's view and is returned to any requester in that activity. The factory is only
        // used when no instance exists yet.
        dashboardViewModel =
                new ViewModelProvider(requireActivity(), dashboardViewModelFactory).get(DashboardSectionsViewModel.class);

        UserRepository userRepository = ServiceLocator.getInstance().getUserRepository();

        // The first-login flag and the current session user are read when the view is created and
        // passed to the factory.
        HomeViewModelFactory homeViewModelFactory =
                new HomeViewModelFactory(this,
                        savedInstanceState, userRepository,
                        MedicamentosApplication.getSessionManager().getUsuario(), isFirstLogin());

        homeViewModel =
                new ViewModelProvider(requireActivity(), homeViewModelFactory).get(HomeViewModel.class);
    }

    /**
     * OK closes the dialog and reports acceptance; the cancel listener below only reports the
     * decline.
     */
    private final DialogInterface.OnClickListener unverifiedEmailOkListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            homeViewModel.onUnverifiedEmailAccepted();
        }
    };

    private final DialogInterface.OnClickListener unverifiedEmailCancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            homeViewModel.onUnverifiedEmailDeclined();
        }
    };

    private final DialogInterface.OnClickListener confirmationOkListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            homeViewModel.onConfirmationDismissed();
        }
    };

    private void showUnverifiedEmailDialog() {
        DialogHelper.showUnverifiedEmailDialog(
                getContext(),
                MedicamentosApplication.getSessionManager().getUsuario().getEmail(),
                unverifiedEmailOkListener,
                unverifiedEmailCancelListener);
    }

    /**
     * Reached when the confirmation dialog is dismissed, and sends the view model the same
     * onConfirmationDismissed call as the OK button.
     */
    private final DialogInterface.OnDismissListener confirmationDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialog.dismiss();
            homeViewModel.onConfirmationDismissed();
        }
    };

    private final DialogInterface.OnDismissListener errorDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialog.dismiss();
            homeViewModel.onErrorDismissed();
        }
    };

    private void showConfirmationDialog() {
        DialogHelper.showMessageDialog(
                getContext(),
                R.string.confirmacao,
                R.string.email_de_confirmacao_foi_reenviado,
                R.string.ok,
                confirmationOkListener,
                confirmationDismissListener);
    }

    @Override
    public FragmentType getType() {
        // Always MASTER; this override ignores any type set through setType or restored from saved
        // state.
        return FragmentType.MASTER;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 1001 that carries data is handled; anything else
        // ends after the super call.
        if (requestCode == 1001
                && resultCode == Activity.RESULT_OK
                && null != data) {
            ArrayList<String> result =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (result != null) {
                // The first entry of EXTRA_RESULTS becomes the search text, and it is logged as
                // the label of a PESQUISA event before the search starts.
                String pesquisa = result.get(0);
                MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.DASHBOARD,
                        EventCategory.PESQUISA, "Pesquisa por voz", pesquisa);

                navigator.searchNavigator.searchWithText(pesquisa);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        // Order matters here. The navigator and views must exist before listeners are set, and the
        // view models before refreshDashboard binds them. Events are handled last, so navigation
        // starts only once the screen is wired.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        navigator = new NavigatorHub(this);
        bindViews();
        setupSearchListeners();
        createViewModels(savedInstanceState);
        refreshDashboard();
        handleEvents();
        return rootView;
    }
}
