/*
 * Launches the suite on the activity that ralnevo.init last stored, so init must have run before
 * launch is called.
 */
package org.ralnevo.lib.admob;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;

import org.ralnevo.lib.core.ralnevo;

/**
 * Opens the Mediation Test Suite for runTestSuite.
 */
public class ralnevo_Admob_Test_Suite implements IAdmobTestSuite {
    @Override
    public void launch(String appId) {
        MediationTestSuite.launch(ralnevo.getActivity(), appId);
    }
}
