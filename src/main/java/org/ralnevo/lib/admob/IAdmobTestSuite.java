package org.ralnevo.lib.admob;

/**
 * The ad test suite that runTestSuite opens; ralnevo_Activity hands in ralnevo_Admob_Test_Suite
 * through ralnevo_Admob.testSuite.
 */
public interface IAdmobTestSuite {
    void launch(String appId);
}
