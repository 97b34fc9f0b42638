package pellevan.saykit.ads

import kotlinx.coroutines.flow.Flow

/** Shows the app-update popup; [clicks] emits each click of its button. */
interface UpdateDialogHost {
    /**
     * Unit carries no data: a collector learns only that a click happened.
     */
    val clicks: Flow<Unit>

    suspend fun showUpdateDialog(title: String, description: String, buttonText: String)
}
