// Stand-in for androidx.preference:preference's Preference, SwitchPreference(Compat),
// PreferenceCategory, ListPreference, CheckBoxPreference and PreferenceScreen, used by this app's
// settings screen (SettingsFragment and its custom UpgradePreference).
package androidx.preference

/*
 * The preference items are the framework android.preference classes under their androidx names
 * (type aliases): the framework inflates them from the settings XML, draws them in the list, and
 * calls their click / change listeners. In the XML use the plain tags (Preference,
 * SwitchPreference, PreferenceCategory, ListPreference, CheckBoxPreference, PreferenceScreen) or a
 * custom class by its full name that extends one of them (its (Context, AttributeSet) constructor
 * is used). A custom preference draws itself with the framework's onCreateView(parent) /
 * onBindView(view) (layoutResource / widgetLayoutResource set the layouts).
 */

typealias Preference = android.preference.Preference

typealias PreferenceGroup = android.preference.PreferenceGroup

typealias PreferenceScreen = android.preference.PreferenceScreen

typealias PreferenceCategory = android.preference.PreferenceCategory

typealias TwoStatePreference = android.preference.TwoStatePreference

typealias SwitchPreference = android.preference.SwitchPreference

/** In XML write SwitchPreference (the framework inflater knows no SwitchPreferenceCompat tag). */
typealias SwitchPreferenceCompat = android.preference.SwitchPreference

typealias CheckBoxPreference = android.preference.CheckBoxPreference

typealias ListPreference = android.preference.ListPreference

typealias EditTextPreference = android.preference.EditTextPreference
