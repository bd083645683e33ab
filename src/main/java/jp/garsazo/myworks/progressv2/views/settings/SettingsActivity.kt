package jp.garsazo.myworks.progressv2.views.settings

import android.os.Bundle
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.databinding.ActivitySettingsBinding
import jp.garsazo.myworks.progressv2.views.base.BaseActivity

/**
 * Hosts SettingsFragment below the tool bar. SettingsFragment ends this screen with result code 1
 * (log out) or 2 (delete account) for the caller.
 */
class SettingsActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Only on first creation. After recreation the fragment manager restores the
        // SettingsFragment it had, and replacing it again would reset that fragment's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, SettingsFragment())
                .commit()
        }
    }
}
