package com.garsavik.guide.muscle.health.workout.gym.fitness;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garsavik.guide.muscle.health.workout.gym.fitness";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.3.9";
  public static final int VERSION_CODE = 339;
}
