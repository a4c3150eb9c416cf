/*
 * A stateless grab bag of static helpers, where callers pick what they need. It covers a device
 * id, AES text encryption with uppercase hex output, reflective system property and main-thread
 * checks, RxJava queue-drain and blocking-subscribe routines, sorted-array search,
 * collection-to-array copying, size rounding, and a capped append-only log file. encryptAes and
 * decryptAes use the same key source and getAesIv, so one reverses the other. drainLoop relies on
 * checkTermination to decide when to stop, and subscribeWithCallbacks delegates to
 * blockingSubscribe. Logging depends on the three companion log fields: writeLogFile reads them on
 * every call and does nothing until both the file name and the prefix are set.
 */
package app.util.codec

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.ixrivio.app.youpai.listener.WebPageFinishListener
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.ProtocolViolationException
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.fuseable.SimplePlainQueue
import io.reactivex.internal.fuseable.SimpleQueue
import io.reactivex.internal.observers.BlockingObserver
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.internal.util.NotificationLite
import io.reactivex.internal.util.ObservableQueueDrain
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Objects
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CodecHelper : WebPageFinishListener {
    /**
     * Both constructors ignore their argument, and the class holds no instance state; the page
     * listener callbacks below are empty.
     */
    constructor(kind: Int)

    constructor(source: Any?)

    companion object {
        // Read afresh by every writeLogFile call, which creates the directory when it is missing.
        @JvmField
        var logDir = ""
        // While this or logPrefix is empty, writeLogFile and logException write nothing.
        @JvmField
        var logFileName = ""
        @JvmField
        var logPrefix = ""

        // Uses the cloud UUID when available, otherwise builds a random id from time and random ints
        @JvmStatic
        fun getDeviceUuid(context: Context?): String? {
            var uuid: String? = null
            // TextUtils.isEmpty on a literal null returns true, so the property lookups below
            // always run.
            if (TextUtils.isEmpty(null)) {
                uuid = ""
                // The second property name is tried only when the first returns empty.
                var propertyValue = getSystemProperty("ro.aliyun.clouduuid", "")
                if (TextUtils.isEmpty(propertyValue)) {
                    propertyValue = getSystemProperty("ro.sys.aliyun.clouduuid", "")
                }
                if (TextUtils.isEmpty(propertyValue)) {
                    try {
                        // Any reflection failure is swallowed and leaves uuid as the empty string
                        // set above, which sends control to the generated fallback.
                        val clz = Class.forName("com.yunos.baseservice.clouduuid.CloudUUID")
                        val method: Method = clz.getMethod("getCloudUUID")
                        uuid = method.invoke(null) as String?
                    } catch (e: Exception) {
                    }
                } else {
                    uuid = propertyValue
                }
            }
            if (TextUtils.isEmpty(uuid)) {
                // The fallback packs four big-endian ints (seconds, low 32 bits of nanoTime, two
                // random ints) into 16 bytes; Base64 NO_WRAP turns that into 24 characters, ending
                // in "==".
                val timeSeconds =
                    (System.currentTimeMillis() / 1000L).toInt()
                val timeTick = System.nanoTime().toInt()
                val rnd = Random().nextInt()
                val rnd2 = Random().nextInt()
                val timeSecondsBytes = intToBytes(timeSeconds)
                val timeTickBytes = intToBytes(timeTick)
                val rndBytes = intToBytes(rnd)
                val rnd2Bytes = intToBytes(rnd2)
                val bytes = ByteArray(16)
                System.arraycopy(timeSecondsBytes, 0, bytes, 0, 4)
                System.arraycopy(timeTickBytes, 0, bytes, 4, 4)
                System.arraycopy(rndBytes, 0, bytes, 8, 4)
                System.arraycopy(rnd2Bytes, 0, bytes, 12, 4)
                uuid = Base64.encodeToString(bytes, Base64.NO_WRAP)
            }
            return uuid
        }

        @JvmStatic
        fun intToBytes(value: Int): ByteArray {
            // Writes big-endian, most significant byte first; for example 258 gives [0, 0, 1, 2].
            // Negative input keeps its low bits because toByte truncates.
            val src = ByteArray(4)
            src[3] = (value % 256).toByte()
            src[2] = (value shr 8 % 256).toByte()
            src[1] = (value shr 16 % 256).toByte()
            src[0] = (value shr 24 % 256).toByte()
            return src
        }

        @JvmStatic
        fun encryptAes(sContent: String?): String? {
            var ciphertext: ByteArray? = null
            try {
                // The key comes from e2.b_2 with an empty array. SecretKeySpec takes it as is, so
                // a length AES can't use fails in cipher.init and the method returns null.
                val key = e2.b_2.a(byteArrayOf())
                val input = sContent!!.toByteArray()
                val skeySpec = SecretKeySpec(key, "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val ivParameterSpec = IvParameterSpec(getAesIv())
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec)
                ciphertext = cipher.doFinal(input)
            } catch (e: Exception) {
            }
            // Any failure above (null input, key or cipher error) leaves ciphertext null, and null
            // is returned.
            if (ciphertext != null) {
                val hexString = StringBuffer(ciphertext!!.size * 2)
                var i = 0
                while (i < ciphertext.size) {
                    // Each byte becomes two hex digits, high nibble first; byte -91 (0xA5) gives
                    // shr 4 and 15 = 10 → 'A', then and 15 = 5 → '5'.
                    hexString.append("0123456789ABCDEF"[ciphertext!![i].toInt() shr 4 and 15])
                    hexString.append("0123456789ABCDEF"[ciphertext!![i].toInt() and 15])
                    ++i
                }
                return hexString.toString()
            } else {
                return null
            }
        }

        @JvmStatic
        fun decryptAes(encrypted: String?): String? {
            try {
                val key = e2.b_2.a(byteArrayOf())
                // Reverses the hex encoding two characters per byte ("A5" → 165 → byte -91). An
                // odd trailing character is dropped, and a non-hex pair throws, which ends in
                // null.
                val crypted = ByteArray(encrypted!!.length / 2)
                var i = 0
                while (i < crypted.size) {
                    crypted[i] = encrypted.substring(i * 2, i * 2 + 2).toInt(16).toByte()
                    ++i
                }
                val skeySpec = SecretKeySpec(key, "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val ivParameterSpec = IvParameterSpec(getAesIv())
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)
                // Wrong key, IV or padding makes doFinal throw, so decryption failure shows up
                // only as a null return.
                val output = cipher.doFinal(crypted)
                return String(output)
            } catch (e: Exception) {
                return null
            }
        }

        @JvmStatic
        fun getAesIv(): ByteArray {
            // If decoding or the e2.b_2 call throws, a fresh 16-byte array (the AES block size) is
            // used so cipher.init still gets a correctly sized IV.
            return try {
                e2.b_2.a(Base64.decode("".toByteArray(), 2))
            } catch (e: Exception) {
                ByteArray(16)
            }
        }

        @JvmStatic
        fun getSystemProperty(key: String, defaultValue: String?): String? {
            return try {
                // Calls the hidden static SystemProperties.get(key, default) by reflection; the
                // receiver passed to invoke is ignored for a static method, and any failure
                // returns defaultValue.
                val clz = Class.forName("android.os.SystemProperties")
                val method = clz.getMethod("get", String::class.java, String::class.java)
                method.invoke(clz, key, defaultValue) as String?
            } catch (e: Exception) {
                defaultValue
            }
        }

        @JvmStatic
        fun drainLoop(
            queue: SimplePlainQueue<Any>,
            observer: Observer<in Any?>,
            delayError: Boolean,
            disposable: Disposable?,
            state: ObservableQueueDrain<Any, Any?>?
        ) {
            // missed counts drain requests this pass has taken on. The caller must hold the drain,
            // because two concurrent drains would deliver items out of order.
            var missed = 1
            while (true) {
                // Checks for cancellation or a finished, empty queue before polling, so no item is
                // delivered after termination.
                if (!checkTermination(state!!.done(), queue.isEmpty, observer, delayError, queue, disposable, state)) {
                    while (true) {
                        // done is read before poll: if the source was already done and the poll
                        // then comes back empty, no further item can arrive, so completing is
                        // correct.
                        val d = state.done()
                        val v = queue.poll()
                        val empty = v == null
                        if (checkTermination(d, empty, observer, delayError, queue, disposable, state)) {
                            return
                        }
                        if (empty) {
                            // leave subtracts the work handled; a nonzero result means more
                            // signals arrived meanwhile (for example 1 left), so the outer loop
                            // drains again, while zero lets this pass exit.
                            missed = state.leave(-missed)
                            if (missed != 0) {
                                break
                            }
                            return
                        }
                        state.accept(observer, v)
                    }
                } else {
                    return
                }
            }
        }

        @JvmStatic
        fun checkTermination(
            d: Boolean,
            empty: Boolean,
            a: Observer<in Any?>,
            delayError: Boolean,
            q: SimpleQueue<*>,
            disposable: Disposable?,
            state: ObservableQueueDrain<Any, Any?>?
        ): Boolean {
            // Cancellation wins over everything: queued items are dropped without delivery.
            if (state!!.cancelled()) {
                q.clear()
                disposable!!.dispose()
                return true
            } else {
                if (d) {
                    // With delayError, an error waits until every queued item has been delivered,
                    // and only then is either the error or completion sent.
                    if (delayError) {
                        if (empty) {
                            disposable?.dispose()
                            val ex = state.error()
                            if (ex != null) {
                                a.onError(ex)
                            } else {
                                a.onComplete()
                            }
                            return true
                        }
                    } else {
                        // Without delayError, a stored error is sent at once and pending items are
                        // discarded; completion still waits for an empty queue.
                        val ex = state.error()
                        if (ex != null) {
                            q.clear()
                            disposable?.dispose()
                            a.onError(ex)
                            return true
                        }
                        if (empty) {
                            disposable?.dispose()
                            a.onComplete()
                            return true
                        }
                    }
                }
                // false tells drainLoop to keep polling.
                return false
            }
        }

        @JvmStatic
        fun createErrorEvent(exception: Throwable): Any {
            // Wraps the throwable in a failed Kotlin Result, which is boxed because the return
            // type is Any.
            return Result.failure<Any>(exception)
        }

        @JvmStatic
        fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
            // Searches only indices below size, which must be sorted ascending; with duplicates,
            // any matching index may be returned.
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                // ushr(1) keeps the midpoint correct even when lo + hi overflows Int.
                val mid = (lo + hi).ushr(1)
                val midVal = array[mid]
                if (midVal < value) {
                    lo = mid + 1
                } else if (midVal > value) {
                    hi = mid - 1
                } else {
                    return mid
                }
            }
            // On a miss returns -(insertion point) - 1: searching [10, 20, 30] for 25 ends with lo
            // = 2 and returns -3.
            return lo.inv()
        }

        @JvmStatic
        fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                val mid = (lo + hi).ushr(1)
                val midVal = array[mid]
                if (midVal < value) {
                    lo = mid + 1
                } else if (midVal > value) {
                    hi = mid - 1
                } else {
                    return mid
                }
            }
            return lo.inv()
        }

        // Shared empty arrays, so that callers needing an empty result don't allocate;
        // toObjectArray returns emptyObjects.
        @JvmField
        val emptyArray = arrayOf<Any>()
        @JvmField
        val emptyObjects = arrayOf<Any>()
        @JvmField
        val emptyInts = IntArray(0)
        @JvmField
        val emptyLongs = LongArray(0)

        @JvmStatic
        fun isMainThread(): Boolean {
            return try {
                val clz = Class.forName("android.os.Looper")
                val method = clz.getDeclaredMethod("getMainLooper")
                val mainLooper = method.invoke(null)
                mainLooper != null && mainLooper == clz.getDeclaredMethod("myLooper").invoke(null)
            } catch (e: ClassNotFoundException) {
                false
            } catch (e: NoSuchMethodException) {
                false
            } catch (e: IllegalAccessException) {
                false
            } catch (e: InvocationTargetException) {
                false
            }
        }

        @JvmStatic
        fun isNullOrEmpty(str: CharSequence?): Boolean {
            return str == null || str.length == 0
        }

        @JvmStatic
        fun reportDuplicateSubscribe(clz: Class<*>) {
            val name = clz.name
            // The violation is routed to the RxJava global error hook instead of being thrown to
            // the caller.
            RxJavaPlugins.onError(
                ProtocolViolationException("It is not allowed to subscribe with a(n) $name multiple times. Please create a fresh instance of $name and subscribe that to the target source instead.")
            )
        }

        @JvmStatic
        fun <T> blockingSubscribe(source: ObservableSource<T>?, observer: Observer<in T>) {
            // Unbounded queue that the BlockingObserver fills with notifications; this thread
            // consumes them in order.
            val queue: LinkedBlockingQueue<Any?> = LinkedBlockingQueue()
            val ls = BlockingObserver<T>(queue)
            // The observer receives the BlockingObserver as its Disposable before subscription, so
            // disposing it stops the loop below.
            observer.onSubscribe(ls)
            source!!.subscribe(ls)
            while (!ls.isDisposed) {
                // poll is tried first to avoid blocking; take waits only when the queue is empty,
                // and an interrupt disposes the subscription and reports the InterruptedException.
                val o = queue.poll()
                var value: Any?
                if (o == null) {
                    try {
                        value = queue.take()
                    } catch (e: InterruptedException) {
                        ls.dispose()
                        observer.onError(e)
                        return
                    }
                } else {
                    value = o
                }
                // NotificationLite.acceptFull delivers the value and returns true for a completion
                // or error notification, which ends the loop after the terminal event.
                if (ls.isDisposed || source === BlockingObserver.TERMINATED || NotificationLite.acceptFull(
                        value,
                        observer
                    )
                ) {
                    break
                }
            }
        }

        @JvmStatic
        fun <T> subscribeWithCallbacks(
            source: ObservableSource<T>, onNext: Consumer<in T>,
            onError: Consumer<in Throwable>, onComplete: Action
        ) {
            // The nulls are rejected here, before anything subscribes, with the given messages.
            Objects.requireNonNull(onNext, "onNext is null")
            Objects.requireNonNull(onError, "onError is null")
            Objects.requireNonNull(onComplete, "onComplete is null")
            blockingSubscribe(
                source,
                LambdaObserver<T>(onNext, onError, onComplete, Functions.emptyConsumer())
            )
        }

        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any> {
            val size = collection.size
            // Copies through the iterator instead of trusting size, so a collection that grows or
            // shrinks during iteration still yields exactly the elements seen.
            if (size != 0) {
                val it = collection.iterator()
                if (it.hasNext()) {
                    var result = arrayOfNulls<Any>(size)
                    var i = 0
                    while (true) {
                        result[i++] = it.next()
                        if (i >= result.size) {
                            if (!it.hasNext()) {
                                return result as Array<Any>
                            }
                            // Grows by about half when more elements remain than size predicted: i
                            // = 4 gives (13 ushr 1) = 6.
                            var newCapacity = (i * 3 + 1).ushr(1)
                            // If growth overflowed to a value not above i, capacity is clamped to
                            // 2147483645, and an OutOfMemoryError is thrown once i has reached
                            // that limit.
                            if (newCapacity <= i) {
                                if (i < 2147483645) {
                                    newCapacity = 2147483645
                                } else {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = result.copyOf(newCapacity)
                        } else if (!it.hasNext()) {
                            // Fewer elements than size: trims to the count actually read.
                            return result.copyOf(i) as Array<Any>
                        }
                    }
                }
            }

            // Reached for size 0, or when the iterator is empty despite a nonzero size.
            return emptyObjects
        }

        @JvmStatic
        fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                if (array.size > 0) {
                    array[0] = null
                }
            } else {
                val it = collection.iterator()
                if (it.hasNext()) {
                    // Reuses the caller's array when it is large enough; otherwise makes a new one
                    // with the same runtime component type, so the result keeps the caller's array
                    // type.
                    val initial = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    var result: Array<Any?> = initial
                    var i = 0
                    while (true) {
                        result[i++] = it.next()
                        if (i >= result.size) {
                            if (!it.hasNext()) {
                                return result
                            }
                            var newCapacity = (i * 3 + 1).ushr(1)
                            if (newCapacity <= i) {
                                if (i < 2147483645) {
                                    newCapacity = 2147483645
                                } else {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = result.copyOf<Any?>(newCapacity)
                        } else if (!it.hasNext()) {
                            // When filling the caller's array and elements run out early, a null
                            // is put right after the last one to mark where they end; a new array
                            // is trimmed instead.
                            if (result === array) {
                                array[i] = null
                                return array
                            }

                            return result.copyOf<Any?>(i)
                        }
                    }
                }

                // Size was nonzero but the iterator had nothing, so this is treated like an empty
                // collection: slot 0 is nulled as an end marker.
                if (array.size > 0) {
                    array[0] = null
                }
            }

            return array
        }

        @JvmStatic
        fun alignToFour(sz: Int): Int {
            // Rounds an element count up so its byte size fits a size class: sz = 6 → 24 bytes →
            // class 52 → 13 elements.
            val a = nextSizeClass(sz * 4)
            return a / 4
        }

        @JvmStatic
        fun alignToEight(sz: Int): Int {
            val a = nextSizeClass(sz * 8)
            return a / 8
        }

        // Smallest size of the form 2^n - 12 that holds the request
        @JvmStatic
        fun nextSizeClass(sz: Int): Int {
            // Tries 2^4 - 12 = 4 upward; for example 100 gives 116 (n = 7), and zero or negative
            // input gives 4. A request above every class is returned unchanged.
            for (n in 4 until 32) {
                val s = (1 shl n) - 12
                if (sz <= s) {
                    return s
                }
            }

            return sz
        }

        @JvmStatic
        fun objectsEqual(o1: Any?, o2: Any?): Boolean {
            // == calls equals after a null check, so two nulls are equal and a single null is not.
            return o1 == o2
        }


        @Synchronized
        @JvmStatic
        fun logException(e: Throwable?) = writeLogFile(ArrayList<String>().apply {
            add(
                if (e != null) {
                    val sw = StringWriter()
                    val pw = PrintWriter(sw)
                    e.printStackTrace(pw)
                    sw.toString()
                } else ""
            )
        })


        @Synchronized
        @JvmStatic
        fun writeLogFile(args: List<Any?>) {
            val fileName = logFileName
            val prefix = logPrefix
            // The empty branch skips logging entirely while the name or prefix is unset.
            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(prefix)
            ) {
            } else {
                val sb = StringBuffer()
                sb.append(prefix)
                val count = args.size
                for (i in 0 until count) {
                    // Each line has the form "prefix, a, b" plus a newline, and every argument
                    // must be a String or null.
                    sb.append(", ${args[i] as String?}")
                }
                sb.append("\n")
                try {
                    var dir =
                        File(logDir)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    dir = File(logDir, fileName)
                    if (!dir.exists()) {
                        dir.createNewFile()
                    }
                    val len = dir.length()
                    // Appends while file length plus line length stays within 50 * 1024; otherwise
                    // the file is overwritten. For example, 51000 + 300 > 51200 leaves only the
                    // new line, and any IO failure is ignored.
                    val writer = if (len + sb.length <= 50 * 1024) FileWriter(
                        dir,
                        true
                    ) else FileWriter(dir)
                    try {
                        writer.write(sb.toString())
                        writer.flush()
                    } finally {
                        writer.close()
                    }
                } catch (ex: Exception) {
                    // no-ope
                }
            }
        }
    }

    override fun onPageStart() {
    }

    override fun onPageFinish() {
    }
}
