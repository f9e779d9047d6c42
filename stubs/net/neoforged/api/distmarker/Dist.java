// Stand-in for NeoForge's Dist, not the loader: which side a mod class runs on.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
