/*
 * Shows a screen whose floating action button opens HotelSearchResultActivity with a
 * shared-element scene transition. onCreate sets the layout, installs a left-edge Slide as the
 * window's exit and reenter transition, sets up the toolbar, and then wires the button. A tap goes
 * through transitionToActivity, which builds the participant pairs with TransitionHelper. It then
 * reaches the private startActivity overload, which turns those pairs into ActivityOptionsCompat.
 */
package com.alvovo.travolution.hotel.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;

import com.alvovo.travolution.R;
import com.alvovo.utility.animation.TransitionHelper;
import com.alvovo.widget.input.ZSpinnerItem;

import java.util.List;

public class AnimationExampleActivity extends AppCompatActivity {

    private List<ZSpinnerItem> samples;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation_example);

        // The Slide is put on the window before any launch, so leaving for the next screen and
        // coming back both slide from the left edge over the anim_duration_long resource.
        setupWindowAnimations();

        setupSamples();
        setupToolbar();
        setupLayout();

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped button itself becomes the shared element, named by the
                // transition_reveal1 string, and no sample is passed.
                transitionToActivity(HotelSearchResultActivity.class, view, null, R.string.transition_reveal1);
            }
        });
    }

    private void setupWindowAnimations() {
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.LEFT);
        slide.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        getWindow().setReenterTransition(slide);
        getWindow().setExitTransition(slide);
    }

    private void setupLayout() {
    }

    private void setupSamples() {
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The title is hidden, so the toolbar shows no activity label.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void transitionToActivity(Class activityToTransitionTo, View view1, ZSpinnerItem
            sample, int transitionNameRes) {
        // The tapped view is paired with its resolved transition name, and TransitionHelper turns
        // that pair into the array handed to the options builder.
        Pair[] participants = TransitionHelper
                .createSafeTransitionParticipants(this, false,
                        new Pair<>(view1, getString(transitionNameRes)));

        startActivity(activityToTransitionTo, participants, sample);
    }

    /**
     * This overloads the framework startActivity by signature, and the call at the end resolves to
     * the framework's Intent-plus-Bundle version.
     */
    private void startActivity(Class activityToTransitionTo,
            Pair<View, String>[] createSafeTransitionParticipants, ZSpinnerItem sample) {
        Intent intent = new Intent(this, activityToTransitionTo);
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(this, createSafeTransitionParticipants);

        // The extra is written under the "sample" key even when sample is null, as it is for the
        // FAB.
        intent.putExtra("sample", sample);

        startActivity(intent, options.toBundle());
    }

}
