/*
 * Opens the shared LookupActivity to pick a city, specialty, profile or gender, each mode
 * configured by a different settings object passed under "KeyLookupSettings". Every lookup is
 * started from the given fragment with startActivityForResult, so the chosen value comes back to
 * that fragment's onActivityResult, matched by requestCode. All four share one
 * slide-in-from-bottom, fade-out animation built by makeTransitionBundle.
 */
package navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.CidadeLookupSettings;
import net.selrovia.medicamentos.model.ui.EspecialidadeLookupSettings;
import net.selrovia.medicamentos.model.ui.PerfilLookupSettings;
import net.selrovia.medicamentos.model.ui.SexoLookupSettings;
import net.selrovia.medicamentos.model.usuario.Especialidade;
import net.selrovia.medicamentos.ui.activity.LookupActivity;

public class LookupNavigatorImpl extends ActivityNavigatorBase {

    public LookupNavigatorImpl(Context context) {
        super(context);
    }

    /**
     * Builds fresh options on each call from the current context; the new screen slides in from
     * the bottom while the old one fades out.
     */
    private Bundle makeTransitionBundle() {
        return ActivityOptionsCompat
                .makeCustomAnimation(
                        contextRef.get(),
                        R.anim.abc_slide_in_bottom, android.R.anim.fade_out
                )
                .toBundle();
    }

    public void openCityLookup(Fragment listener, int requestCode) {
        Intent lookup = new Intent(contextRef.get(), LookupActivity.class);

        lookup.putExtra(
                "KeyLookupSettings",
                new CidadeLookupSettings()
        );

        // Started on the fragment rather than the context, so the result is delivered to that
        // fragment.
        listener.startActivityForResult(lookup, requestCode, makeTransitionBundle());
    }

    public void openSpecialtyLookup(Fragment listener, String ufSelecionado, List<Especialidade> especialidades, int requestCode) {
        Intent lookup = new Intent(contextRef.get(), LookupActivity.class);

        // ufSelecionado and the specialty list are carried inside the settings object, so
        // LookupActivity receives them together with its mode.
        lookup.putExtra(
                "KeyLookupSettings",
                new EspecialidadeLookupSettings(ufSelecionado,especialidades)
        );

        listener.startActivityForResult(lookup, requestCode, makeTransitionBundle());
    }

    public void openProfileLookup(Fragment listener, int requestCode) {
        Intent lookup = new Intent(contextRef.get(), LookupActivity.class);

        lookup.putExtra(
                "KeyLookupSettings",
                new PerfilLookupSettings()
        );

        listener.startActivityForResult(lookup, requestCode, makeTransitionBundle());
    }

    public void openGenderLookup(Fragment listener, int requestCode) {
        Intent lookup = new Intent(contextRef.get(), LookupActivity.class);

        lookup.putExtra(
                "KeyLookupSettings",
                new SexoLookupSettings()
        );

        listener.startActivityForResult(lookup, requestCode, makeTransitionBundle());
    }

}
