/*
 * Suspends while the loader controller hides its loader.
 */
package pellevan.saykit.ads

internal suspend fun dismissContinuation(loaderController: LoaderController) {
    loaderController.hide()
}
