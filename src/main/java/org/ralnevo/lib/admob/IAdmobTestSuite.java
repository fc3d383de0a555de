package org.ralnevo.lib.admob;

/**
 * The ad test suite that the game hands in through ralnevo_Admob.testSuite.
 */
public interface IAdmobTestSuite {
    void launch(String appId);
}
