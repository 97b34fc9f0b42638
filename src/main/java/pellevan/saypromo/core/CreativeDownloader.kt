package pellevan.saypromo.core

import java.io.File
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Request
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.ad.AdInfo
import pellevan.saypromo.ad.AdResponse
import pellevan.saypromo.ad.FileMetadata
import pellevan.saypromo.ad.InlineBundleContent
import pellevan.saypromo.ad.OpenUrlContent
import pellevan.saypromo.ad.VideoOnlyContent
import pellevan.saypromo.ad.VideoResources
import pellevan.saypromo.ad.toMessage

/** Fetches an ad's creatives into the file storage, once per creative URL. */
class CreativeDownloader(private val dependencies: DownloadDependencies) {
    /** Stores the creatives of [response] and sets its content: a video with a page, a page or a video. */
    fun download(response: AdResponse, info: AdInfo): AdResponse {
        // Stored in order: video, page, then store image. A failed store throws before content is
        // set, and the files stored so far stay for the next load.
        val video = response.videoUrl?.let { VideoResources(store(it)) }
        val page = response.url?.let { store(it) }
        // Set only when there is a page, so a video-only ad has no fileMetadata.
        response.fileMetadata = page?.let { FileMetadata(it) }
        response.storeImage = response.storeImageUrl?.let { store(it) }
        // ResponseParser requires a video or a page, so else means a page alone.
        response.content = when {
            video != null && page != null -> InlineBundleContent(info, video)
            video != null -> VideoOnlyContent(video)
            else -> OpenUrlContent(info)
        }
        return response
    }

    /** One store at a time: two loads of one creative do not write it together. */
    @Synchronized
    private fun store(url: HttpUrl): File {
        val file = dependencies.getFileStorage().creativeFile(url)
        // A stored file is taken as complete, since it only appears by the rename below.
        if (file.exists()) return file
        val bytes = dependencies.getRequestSender().call(Request.Builder().url(url).build()) { it.body!!.bytes() }
        val folder = file.parentFile!!
        folder.mkdirs()
        // The size is known only after the download, so the check comes after it.
        if (folder.usableSpace < bytes.size) throw SayPromoThrowable.NoSpace("${bytes.size} bytes for $url")
        try {
            // Written whole under another name first, so that a stored file is always complete.
            val part = File(folder, file.name + ".part")
            part.writeBytes(bytes)
            if (!part.renameTo(file)) throw IOException("cannot store $file")
        } catch (e: IOException) {
            // A failed write and a failed rename both reach callers as IoFile.
            throw SayPromoThrowable.IoFile(e.toMessage())
        }
        return file
    }
}
