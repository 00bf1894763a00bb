/*
 * Shows the stored license expiry string and a close button. Pressing close or Back calls
 * finishAffinity, which ends this activity and those below it in the same task.
 */
package com.drasafen.screen.ui

import android.os.Bundle
import android.view.View
import dagger.hilt.android.AndroidEntryPoint
import databinding.LicenseExpiredBinding
import prefs.PrefsHelper

@AndroidEntryPoint
class LicenseExpiredActivity : HiltActivityBase() {
    private val binding by lazy { LicenseExpiredBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // An absent preference leaves an empty date after the label.
        val expireDate: String = PrefsHelper.getString("device_expire_on", "")
        binding.expiryText.text = "Your License Expired on: " + expireDate
        binding.closeButton.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        onBackPressed()
    }


    override fun onBackPressed() {
        finishAffinity()
    }
}
