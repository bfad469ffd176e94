/*
 * Shows the maintenance screen and starts three image rotations as soon as the view is inflated.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.fragments.BaseFragment;

import net.selrovia.medicamentos.R;

public class ManutencaoFragment extends BaseFragment {

    private View rootView;
    private ImageView firstImageView;
    private ImageView secondImageView;
    private ImageView thirdImageView;

    /**
     * The animation resource sets the direction, the duration is overridden per view, and
     * fillAfter keeps the final transform once the animation ends.
     */
    private void startRotation(ImageView imageView, long duration, int id) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), id);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }

    private void startRotations() {
        // Each period is half the previous one (8000, 4000 and 2000 ms), and the directions
        // alternate left, right, left.
        startRotation(firstImageView, 8000, R.anim.rotate_left);
        startRotation(secondImageView, 4000, R.anim.rotate_right);
        startRotation(thirdImageView, 2000, R.anim.rotate_left);
    }

    private void bindViews() {
        firstImageView = rootView.findViewById(R.id.first_image_view);
        secondImageView = rootView.findViewById(R.id.second_image_view);
        thirdImageView = rootView.findViewById(R.id.third_image_view);
        startRotations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_manutencao, container, false);
        bindViews();
        return rootView;
    }
}
