// Stand-in for the Flutter engine (served by no registry): what the plug-in and a host call.
package io.flutter.plugin.common

class BinaryMessenger {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /**
     * Runs the handler at once on the calling thread, unlike Flutter, whose messengers carry
     * encoded bytes between Dart and the platform.
     */
    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) = handlers.getValue(channel).onMethodCall(call, result)
}

class MethodCall(val method: String, private val arguments: Map<String, Any?>) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = arguments[key] as T?

    fun hasArgument(key: String) = arguments.containsKey(key)
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler) = messenger.handlers.set(name, handler)

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}
