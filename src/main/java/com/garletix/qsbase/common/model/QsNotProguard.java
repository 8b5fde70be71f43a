package com.garletix.qsbase.common.model;

/**
 * Marks a class whose fields are read by name (Gson, binders), so that a shrinker keeps them.
 */
public interface QsNotProguard {
}
