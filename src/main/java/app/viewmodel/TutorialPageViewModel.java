/*
 * Carries the fixed content of one tutorial page for its view to read. Nothing changes after
 * construction, so the getters always return the constructor's values.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Holds a tutorial page's title, message, image resource and action flag. All are final and fixed
 * at construction.
 */
public class TutorialPageViewModel extends ViewModel {

    private final String title;
    private final String message;
    private final int imageRes;
    private final boolean hasAction;

    public TutorialPageViewModel(String title, String message, int imageRes, boolean hasAction) {
        this.title = title;
        this.message = message;
        this.imageRes = imageRes;
        this.hasAction = hasAction;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The flag is read through hasAction() rather than a get-prefixed getter.
     */
    public boolean hasAction() {
        return hasAction;
    }
}
