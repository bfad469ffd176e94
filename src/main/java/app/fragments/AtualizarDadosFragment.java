package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;

import navigation.NavigatorHub;

/**
 * {@link Fragment} to display an option to the user update the account data.
 *
 **/
public class AtualizarDadosFragment extends BaseFragment {

    private View rootView;
    private Button updateDataButton;
    private Button finishSessionButton;
    private NavigatorHub navigator;

    /**
     * {@link View.OnClickListener} to handle the on click event to update the data.
     */
    private final View.OnClickListener updateDataListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            navigator.accountNavigator.openMyData();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.BLOQUEIO_POR_DADOS_INCOMPLETOS, EventCategory.INTERACAO, "Atualizar dados");
        }
    };

    /**
     * {@link View.OnClickListener} to handle the finish the current session.
     */
    private final View.OnClickListener finishSessionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The session is ended before the login screen is opened, and the event is tracked
            // afterwards.
            MedicamentosApplication.getSessionManager().clearSession();
            navigator.accountNavigator.openLogin();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.BLOQUEIO_POR_DADOS_INCOMPLETOS, EventCategory.INTERACAO, "Finalizar sessão");

            // finish() is only called when getActivity() returns non-null.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_bloqueio_conta_atualizar_dados, container, false);
        // The click listeners dereference navigator, so it is set before they are attached.
        navigator = new NavigatorHub(requireContext());

        // Views must be bound before listeners are set, or the buttons are still null.
        bindViews();
        setClickListeners();

        // The screen is tracked on every view creation, so recreating the view counts it again.
        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.BLOQUEIO_POR_DADOS_INCOMPLETOS);

        return rootView;
    }

    /**
     * Sets the {@link View.OnClickListener} to the views.
     */
    private void setClickListeners() {
        updateDataButton.setOnClickListener(updateDataListener);
        finishSessionButton.setOnClickListener(finishSessionListener);
    }

    /**
     * Bind the view widgets.
     */
    private void bindViews() {
        updateDataButton = rootView.findViewById(R.id.atualizar_dados_button);
        finishSessionButton = rootView.findViewById(R.id.finalizar_sessao_button);
    }
}
