package app.island

import java.io.File
import java.io.FileFilter

// FileFilter для фильтрации только JSON-файлов
class JsonFileFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        // Matches only a lowercase "json" extension; a name with no dot yields "" and is rejected,
        // so "a.JSON" is skipped.
        return pathname.name.substringAfterLast('.', "") == "json"
    }
}
