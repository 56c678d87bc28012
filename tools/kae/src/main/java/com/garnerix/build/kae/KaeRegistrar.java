/*
 * Registers the Kotlin Android Extensions compiler components for a project. It reads the enabled
 * feature set and the experimental flag from the compiler configuration, then calls the
 * companion's parcel and view registration for whichever features are on.
 */
package com.garnerix.build.kae;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.android.synthetic.AndroidConfigurationKeys;
import org.jetbrains.kotlin.android.synthetic.AndroidExtensionsFeature;
import org.jetbrains.kotlin.com.intellij.mock.MockProject;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/**
 * AndroidComponentRegistrar.registerProjectComponents without its "no longer supported" error.
 * Written against the embeddable compiler's names; the shade plugin relocates
 * org.jetbrains.kotlin.com.intellij to com.intellij for the plain compiler.
 */
@SuppressWarnings("deprecation")
public final class KaeRegistrar implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        // A configuration that never set the features key yields null.
        Set<AndroidExtensionsFeature> features = configuration.get(AndroidConfigurationKeys.INSTANCE.getFEATURES());
        // When no features are set, every feature is enabled, so both registrations below run.
        if (features == null) features = EnumSet.allOf(AndroidExtensionsFeature.class);
        // The flag is stored as a string. Only the exact value "true" turns it on, and a missing
        // value counts as off.
        boolean experimental = "true".equals(configuration.get(AndroidConfigurationKeys.INSTANCE.getEXPERIMENTAL()));
        if (features.contains(AndroidExtensionsFeature.PARCELIZE)) {
            AndroidComponentRegistrar.Companion.registerParcelExtensions(project);
        }
        // View registration also takes the configuration and the flag. Parcel registration needs
        // only the project.
        if (features.contains(AndroidExtensionsFeature.VIEWS)) {
            AndroidComponentRegistrar.Companion.registerViewExtensions(configuration, experimental, project);
        }
    }
}
