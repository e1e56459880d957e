/*
 * Drives ExifRotationPlugin under Robolectric in the way the Flutter engine would. send attaches a
 * fresh plugin to a stub messenger, dispatches one method call on the flutter_exif_rotation
 * channel, and waits for the reply while running main-looper tasks. The tests write a JPEG with an
 * EXIF orientation, rotate it with and without saving, and read the pixels back. They also check
 * the error reply and the not-implemented reply, and a manual example rotates a photo named by
 * system properties.
 */
package exifrotation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper.getMainLooper
import androidx.exifinterface.media.ExifInterface
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Does the Flutter engine's part for one call. */
fun send(method: String, arguments: Map<String, Any?>): String? {
    val binding = FlutterPluginBinding(RuntimeEnvironment.getApplication(), BinaryMessenger())
    val plugin = ExifRotationPlugin()
    plugin.onAttachedToEngine(binding)
    val answer = LinkedBlockingQueue<String>()
    // Each reply is tagged with whether it arrived on the main thread, so a reply sent from a
    // worker thread shows up as a failed match instead of passing.
    fun put(reply: String) = answer.put(if (getMainLooper().isCurrentThread) reply else "off the main thread")
    binding.binaryMessenger.send("flutter_exif_rotation", MethodCall(method, arguments), object : MethodChannel.Result {
        override fun success(result: Any?) = put("success $result")

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = put("error $errorCode $errorMessage")

        override fun notImplemented() = put("not implemented")
    })
    // Up to 300 rounds of idling the main looper and then waiting 100 ms give the plugin about 30
    // seconds to answer, and the result is null if no reply came. The plugin is detached in either
    // case.
    return (1..300).firstNotNullOfOrNull { shadowOf(getMainLooper()).idle(); answer.poll(100, MILLISECONDS) }.also { plugin.onDetachedFromEngine(binding) }
}

@RunWith(RobolectricTestRunner::class)
class ExifRotationExample {
    @Test
    fun run() = println(send("rotateImage", mapOf("path" to System.getProperty("photo"), "save" to java.lang.Boolean.getBoolean("save"))))
}

@RunWith(RobolectricTestRunner::class)
class ExifRotationPluginTest {
    @Test
    fun rotatesByOrientationThenLeavesTheUprightPhotoAndSavesItToTheGallery() {
        val path = File.createTempFile("photo", ".jpg").path
        // Builds a 40 by 20 bitmap (40 times 20 gives the 800 pixels) in which columns 0 to 19 of
        // each row are red and columns 20 to 39 are blue.
        val photo = Bitmap.createBitmap(IntArray(800) { if (it % 40 < 20) Color.RED else Color.BLUE }, 40, 20, Bitmap.Config.ARGB_8888)
        File(path).outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // EXIF orientation 6 means the stored image must be turned 90 degrees clockwise to stand
        // upright.
        ExifInterface(path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6") }.saveAttributes()
        // Robolectric records each content resolver insert in this live list, so its size counts
        // gallery saves.
        val inserts = shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements
        assertEquals("success $path", send("rotateImage", mapOf("path" to path)))
        // Without the save argument the file is rewritten in place, but nothing is inserted.
        assertEquals(0, inserts.size)
        // This call sees the already rotated file, and the final size check shows that it is not
        // turned a second time. With save set, exactly one insert is recorded.
        assertEquals("success $path", send("rotateImage", mapOf("path" to path, "save" to true)))
        assertEquals(1, inserts.size)
        // Turned clockwise once: red on top.
        val bitmap = BitmapFactory.decodeFile(path)
        // The width and height swap from 40 by 20 to 20 by 40. Samples at y 5 and y 35 fall in the
        // top and bottom halves, and the threshold of 200 allows for JPEG loss.
        assertEquals(listOf(20, 40, true, true), listOf(bitmap.width, bitmap.height,
                Color.red(bitmap.getPixel(10, 5)) > 200, Color.blue(bitmap.getPixel(10, 35)) > 200))
    }

    @Test
    fun answersErrorForAMissingOrUnreadableFileAndNotImplementedForAnotherMethod() {
        // A path that does not exist and an empty temporary file must both fail to load and give
        // the same error code and message.
        for (path in listOf("/none.jpg", File.createTempFile("photo", ".jpg").path))
            assertEquals("error error IOexception", send("rotateImage", mapOf("path" to path)))
        // Any other method name must reach notImplemented.
        assertEquals("not implemented", send("rotate", mapOf()))
    }
}
