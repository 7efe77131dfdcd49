package com.dalratix.coner.ybxq.widget.nicetab.anno

/**
 * Marks the int array field of the activity that holds the icon resource ids of the selected tabs;
 * NiceTabBar reads it by reflection.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SeleIcons
