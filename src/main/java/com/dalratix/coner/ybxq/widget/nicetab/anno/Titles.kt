package com.dalratix.coner.ybxq.widget.nicetab.anno

/**
 * Marks the int array field of the activity that holds the string resource ids of the tab titles;
 * NiceTabBar reads it by reflection.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Titles
