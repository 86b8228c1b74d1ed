package com.taltavik.gamemanager.cinematic;

/**
 * A scripted sequence that sends messages to level objects (onCinematicMessage) and tells them
 * when it ends (onCinematicEnd).
 */
public class Cinematic {
}
