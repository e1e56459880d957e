/*
 * Serves the "rotateImage" call from Flutter's "flutter_exif_rotation" channel. It reads an image
 * file's EXIF orientation, turns the decoded pixels upright and overwrites the same file.
 * onAttachedToEngine stores the application context and registers the handler. Each call then runs
 * on one shared background thread and posts its result back through a main-looper Handler. When
 * "save" is true, the rewritten file is also inserted into the device's image store, and decode or
 * I/O failures come back as an "error" result.
 */
package exifrotation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ExifRotationPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var context: Context? = null
    /**
     * Results are posted through this main-looper handler because the work itself runs on the
     * executor thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // FlutterPlugin
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        val channel = MethodChannel(binding.binaryMessenger, "flutter_exif_rotation")
        channel.setMethodCallHandler(this)
    }

    // MethodChannel.MethodCallHandler
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The executor has a single thread, so calls run one at a time in arrival order.
        executor.execute {
            when {
                call.method == "rotateImage" -> saveRotatedImage(call, result)
                else -> handler.post { result.notImplemented() }
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = null
    }

    private fun saveRotatedImage(call: MethodCall, result: MethodChannel.Result) {
        val path: String = call.argument<String>("path")!!
        val save: Boolean = call.getOrDefault("save", false)

        try {
            val exifInterface = ExifInterface(path)
            // A missing tag yields ORIENTATION_UNDEFINED, which matches no branch below and leaves
            // the pixels unrotated.
            val orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            var bitmap = BitmapFactory.decodeFile(path, options) ?: throw IOException(path)
            // Only the three pure rotations are handled; mirrored orientations keep the bitmap as
            // decoded.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> bitmap = bitmap.rotateBitmap(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> bitmap = bitmap.rotateBitmap(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> bitmap = bitmap.rotateBitmap(270f)
            }
            val file = File(path)
            // Overwrites the source file with a quality-100 JPEG; Bitmap.compress writes no EXIF,
            // so the old orientation tag is dropped.
            FileOutputStream(file).use { fOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream)
                fOutputStream.flush()
            }

            // Update gallery
            if (save) {
                MediaStore.Images.Media.insertImage(context?.contentResolver, file.absolutePath, file.name, file.name)
            }
            handler.post { result.success(file.path) }
        } catch (e: IOException) {
            handler.post { result.error("error", "IOexception", null) }
            e.printStackTrace()
        }
    }

    companion object Helpers {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()

        private fun <T> MethodCall.getOrDefault(key: String, default: T): T {
            return if (this.hasArgument(key)) this.argument<T>(key)!! else default
        }

        private fun Bitmap.rotateBitmap(rotation: Float): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(rotation)
            // The rotated bitmap's size follows the rotation; for example, a 4000x3000 image
            // turned 90 degrees becomes 3000x4000.
            return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
        }
    }
}
