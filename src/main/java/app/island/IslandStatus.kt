package app.island

/** The stages of the Face ID / unlock animation (the service's lockState). */
enum class IslandStatus { SCANNING, UNLOCKING, SUCCESS }
