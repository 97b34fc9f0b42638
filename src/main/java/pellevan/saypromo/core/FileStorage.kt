package pellevan.saypromo.core

import java.io.File
import okhttp3.HttpUrl
import okio.ByteString.Companion.encodeUtf8
import pellevan.saypromo.ad.StorageLocations

/** Where SayPromo stores the creatives: a folder in the app's cache folder. */
class FileStorage(private val locations: StorageLocations) {
    /** The file of the creative at [url]: named after the URL's MD5 and its last path segment. */
    fun creativeFile(url: HttpUrl): File =
        File(File(locations.cacheDir, "saypromo"), url.toString().encodeUtf8().md5().hex() + "-" + url.pathSegments.last())
}
