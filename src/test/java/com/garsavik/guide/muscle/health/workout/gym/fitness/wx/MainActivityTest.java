package com.garsavik.guide.muscle.health.workout.gym.fitness.wx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchRunsInTheAppsPackage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("com.garsavik.guide.muscle.health.workout.gym.fitness", activity.getPackageName());
    }
}
