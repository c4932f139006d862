package app.ui.composables

/**
 * The phases of the bubble's eject sequence (IslandEjectSequence, EjectAnimationJob): at rest, the
 * bubble drawn into the island, shrunk, and thrown out again. Java names it SectionPhase; the Kotlin
 * parts also call it IslandEjectPhase and AnimationState.
 */
enum class SectionPhase { IDLE, ABSORB, SHRINK, EJECT }

/**
 * Both aliases name the same enum, so a value compares equal under all three names.
 */
typealias IslandEjectPhase = SectionPhase

typealias AnimationState = SectionPhase
