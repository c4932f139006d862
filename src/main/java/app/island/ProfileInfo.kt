package app.island

// Data class for profile metadata
data class ProfileInfo(
    val name: String,
    val fileName: String,
    val timestamp: Long,
    val device: String,
    val settingsCount: Int
)
