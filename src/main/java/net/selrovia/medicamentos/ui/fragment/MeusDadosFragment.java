/*
 * Lets the session user edit their own data and delete their account. A MeusDadosViewModel is
 * built from a clone of the session user and two repositories, then handed to the child
 * ContaFragment, which shares it. The fragment then reacts to the view model's LiveData. A saved
 * user replaces the session user. A close event turns into submit(). A loading flag shows or hides
 * the overflow item. A visible flag opens a confirmation dialog, and a true reset result clears
 * the session and opens login. Deletion runs in order: overflow item, action sheet, visible=true,
 * confirmation dialog, resetPassword(), then getResetSuccess.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.ScreenName;
import app.fragments.BaseFragment;
import app.viewmodel.MeusDadosViewModel;

import dialog.ActionSheetDialog;

import helper.DialogHelper;

import java.util.ArrayList;

import listener.MenuActionListener;

import navigation.NavigatorHub;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.MenuAction;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.viewmodel.factory.UsuarioViewModelFactory;

import repository.ServiceLocator;
import repository.UserRepository;
import repository.UsuarioRepository;

import util.MenuActionBinder;

/**
 * Screen for the user's own data. It edits the session user through MeusDadosViewModel and offers
 * account deletion from the overflow menu.
 */
public class MeusDadosFragment extends BaseFragment {

    private MeusDadosViewModel viewModel;

    private NavigatorHub navigator;

    private ContaFragment contaFragment;

    /**
     * Both dialog listeners are built once, so every confirmation dialog gets the same pair of
     * instances.
     */
    private final DialogInterface.OnClickListener confirmDeleteListener = (dialog, which) -> onConfirmDelete(dialog, which);
    private final DialogInterface.OnClickListener cancelDeleteListener = (dialog, which) -> onCancelDelete(dialog, which);

    /**
     * The same instance goes to the action sheet and to MenuActionBinder.bind in onCreate.
     */
    private final MenuActionListener<MenuAction> menuActionListener = action -> onMenuActionSelected(action);



    /**
     * A user emission is taken as a saved profile. It replaces the session user, shows a toast and
     * finishes through messageNavigator.
     */
    private final Observer<Usuario> saveSuccessObserver = new Observer<Usuario>() {
        @Override
        public void onChanged(Usuario usuario) {
            MedicamentosApplication.getSessionManager().saveUsuario(usuario);
            Toast.makeText(getContext(), getString(R.string.dados_alterados_com_sucesso), Toast.LENGTH_SHORT).show();

            navigator.messageNavigator.close();
        }
    };

    /**
     * A false emission is ignored. On true, the session is cleared before navigating to login and
     * showing the deletion result, and the current screen closes last.
     */
    private final Observer<Boolean> accountDeletedObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean confirmed) {
            if (!confirmed) {
                return;
            }

            MedicamentosApplication.getSessionManager().clearSession();

            navigator.accountNavigator.openLogin();
            navigator.resultNavigator.showAccountDeletedResult();

            navigator.messageNavigator.close();
        }
    };

    /**
     * The close event does not close the screen. It asks the view model to submit. This screen
     * closes only from saveSuccessObserver or accountDeletedObserver.
     */
    private final Observer<Void> submitObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void unused) {
            viewModel.submit();
        }
    };

    private final Observer<Boolean> menuRefreshObserver = value -> onMenuRefreshChanged(value);

    private final Observer<Boolean> confirmDialogObserver = value -> onConfirmDialogChanged(value);

    /**
     * Both dialog buttons reset the visible flag to false, so a later true can open the dialog
     * again. Only confirm goes on to resetPassword, whose result comes back through
     * getResetSuccess.
     */
    private void onConfirmDelete(DialogInterface dialog, int which) {
        viewModel.setVisible(false);
        viewModel.resetPassword();
    }
    private void onCancelDelete(DialogInterface dialog, int which) {
        viewModel.setVisible(false);
    }
    private void onMenuActionSelected(MenuAction action) {
        // The sheet built in showDeleteAccountDialog has one entry, so the action is not checked.
        // Any selection asks for the confirmation dialog.
        viewModel.setVisible(true);
    }
    private void onMenuRefreshChanged(Boolean value) {
        updateMoreOptionsVisibility();
    }
    /**
     * Only true opens the dialog. The false set by the dialog buttons does nothing here.
     */
    private void onConfirmDialogChanged(Boolean value) {
        // Exibe o dialog de confirmação
        if (value) {
            DialogHelper.showConfirmation(requireContext(), confirmDeleteListener, cancelDeleteListener);
        }
    }
    /**
     * Observers are bound to the view lifecycle, so they are removed when the view is destroyed
     * and added again on the next onCreateView.
     */
    private void observeViewModel() {

        viewModel.getUser().observe(getViewLifecycleOwner(), saveSuccessObserver);
        viewModel.getCloseEvent().observe(getViewLifecycleOwner(), submitObserver);
        viewModel.getProfessionsLoading().observe(getViewLifecycleOwner(), menuRefreshObserver);
        viewModel.getVisible().observe(getViewLifecycleOwner(), confirmDialogObserver);
        viewModel.getResetSuccess().observe(getViewLifecycleOwner(), accountDeletedObserver);

    }


    /**
     * If the child is not found, the title and view model are not set, and
     * updateMoreOptionsVisibility skips its work.
     */
    private void setupContaFragment() {
        contaFragment = (ContaFragment) getChildFragmentManager().findFragmentById(R.id.conta_fragment);

        if (contaFragment != null) {
            contaFragment.setTitle(getString(R.string.meus_dados));
            contaFragment.setViewModel(viewModel);
        }
    }

    /**
     * The factory gets a clone of the session user. The session copy is replaced only when
     * saveSuccessObserver receives a saved user. ViewModelProvider reuses an existing
     * MeusDadosViewModel, and in that case the factory is not used.
     */
    private void createViewModel(Bundle savedInstanceState) {
        UserRepository userRepository = ServiceLocator.getInstance().getUserRepository();
        UsuarioRepository usuarioRepository = ServiceLocator.getInstance().getUsuarioRepository();

        Usuario usuario = (Usuario) MedicamentosApplication.getSessionManager().getUsuario().clone();

        UsuarioViewModelFactory factory = new UsuarioViewModelFactory(this, savedInstanceState, usuario, userRepository, usuarioRepository);
        viewModel = new ViewModelProvider(this, factory).get(MeusDadosViewModel.class);
    }

    /**
     * The item is shown only when the flag is exactly FALSE. For example, null (nothing emitted
     * yet) gives Boolean.FALSE.equals(null) = false, so it is hidden, and true hides it too. This
     * runs both from the observer and after menu creation, because either one may happen first.
     */
    private void updateMoreOptionsVisibility() {
        boolean isVisible = Boolean.FALSE.equals(viewModel.getProfessionsLoading().getValue());

        if (contaFragment != null && contaFragment.getMenu() != null) {
            MenuItem moreOptionsItem = contaFragment.getMenu().findItem(R.id.item_more_options);

            if (moreOptionsItem != null) {
                moreOptionsItem.setVisible(isVisible);
            }

        }
    }

    /**
     * Builds a one-entry sheet with id 1 and the "excluir conta" label, plus a cancel label, shown
     * on the parent fragment manager.
     */
    private void showDeleteAccountDialog() {
        ArrayList<MenuAction> optionsMenu = new ArrayList<>();
        optionsMenu.add(new MenuAction(1, null, null, null, getString(R.string.excluir_conta)));
        new ActionSheetDialog(null, getString(R.string.cancelar), optionsMenu, menuActionListener).show(getParentFragmentManager());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.item_more_options) {
            showDeleteAccountDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MenuActionBinder.bind(this, menuActionListener);
    }
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The item checked by updateMoreOptionsVisibility is looked up in the ContaFragment menu,
        // not in the menu inflated here.
        inflater.inflate(R.menu.overflow_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        updateMoreOptionsVisibility();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The navigator must exist before the observers fire. createViewModel must run before
        // setupContaFragment and observeViewModel, because both read viewModel.
        View rootView = inflater.inflate(R.layout.fragment_meus_dados, container, false);

        navigator = new NavigatorHub(this);

        setHasOptionsMenu(true);

        createViewModel(savedInstanceState);
        setupContaFragment();
        observeViewModel();

        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.CONTA);

        return rootView;
    }
}
