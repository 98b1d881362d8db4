package com.soltadex.components.jomsocial;

/**
 * The group screen for sites on JomSocial 3.0 (SoltadexGlobalConfiguration.getJomsocialVersion()):
 * the same group, as JomGroupDetailsActivity shows it.
 */
public class JomGroupDetailsActivity_v30 extends JomGroupDetailsActivity {
}
