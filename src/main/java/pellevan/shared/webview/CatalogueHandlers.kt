package pellevan.shared.webview

/** The page's `Android.onClose()`: closes the catalogue. */
class CloseHandler(private val screen: CatalogueScreen) : () -> Unit {
    /**
     * The page calls this on the bridge's thread; close() moves the dismissal to the main thread.
     */
    override fun invoke() = screen.close()
}

/** The page's `Android.onOpenStore(id)`: opens the store at the app [id]. */
class OpenStoreHandler(private val screen: CatalogueScreen) : (String) -> Unit {
    /**
     * Also called on the bridge's thread; openStore() moves its work to the main thread.
     */
    override fun invoke(id: String) = screen.openStore(id)
}
