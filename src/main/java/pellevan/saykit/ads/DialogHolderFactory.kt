/*
 * Creates a new LoaderDialog each time it is invoked.
 */
package pellevan.saykit.ads

internal object DialogHolderFactory : () -> LoaderDialog {
    override fun invoke(): LoaderDialog = LoaderDialog()
}
