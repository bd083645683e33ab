package jp.garsazo.myworks.progressv2.utility

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.security.SecureRandom
import jp.garsazo.myworks.progressv2.model.NewAchieveModel
import jp.garsazo.myworks.progressv2.model.TaskModel

/**
 * Shared helpers: client ids, achieve (0..100) calculations for the remote copy, and small view
 * and network helpers.
 *
 * Achieve of a newAchieves tree (id -> {achieve, parent, children}): a node with children present
 * in the map gets the average of its children's achieves (integer, rounded down), a leaf its stored
 * achieve. So a node is complete (100) only when every leaf below it is.
 */
object Util {
    private const val ID_LENGTH = 20
    private const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    /**
     * SecureRandom makes the ids unpredictable.
     */
    private val random = SecureRandom()

    /** A new client-side id: 20 alphanumeric characters, like a Firestore auto id. */
    @JvmStatic
    fun getRandomString(): String {
        val sb = StringBuilder(ID_LENGTH)
        // This is 20 picks from 62 characters, which gives about 7 × 10^35 possible ids.
        repeat(ID_LENGTH) { sb.append(ID_CHARS[random.nextInt(ID_CHARS.length)]) }
        return sb.toString()
    }

    /**
     * Project achieve from the legacy achieves map (area id -> task id -> achieve): the average of
     * all task achieves; 0 when there is none. Areas without tasks hold no value and count for
     * nothing.
     */
    @JvmStatic
    fun getProjectAchieve(achieves: Map<String, Map<String, Int>?>?): Int {
        // For example, {a: {t1: 50, t2: 150}, b: null, c: {}} gives [50, 100] after clamping, so
        // the result is 75. An empty or null map gives 0.
        val values = achieves?.values?.filterNotNull()?.flatMap { it.values } ?: return 0
        return average(values.map { clamp(it) })
    }

    /**
     * Project achieve from its newAchieves tree: the average of the top nodes (those without a
     * parent in the map); 0 for an empty tree.
     */
    @JvmStatic
    fun getProjectNewAchieve(newAchieves: Map<String, NewAchieveModel>?): Int {
        if (newAchieves.isNullOrEmpty()) return 0
        // topAchieve is null only when every node has a parent in the map (a cycle); that case
        // gives 0.
        return AchieveTree(newAchieves).topAchieve() ?: 0
    }

    /** A task's achieve when it has no newAchieves: its stored achieve. */
    @JvmStatic
    fun getTaskAchieve(task: TaskModel): Int = clamp(task.achieve)

    /**
     * A task's achieve from the newAchieves of its descendants: the task's own node when the map
     * holds it, else the average of the top nodes (its direct children). With an empty tree, or
     * when id is null and nothing can be placed, the stored achieve is kept.
     */
    @JvmStatic
    fun getTaskNewAchieve(achieve: Int, id: String?, newAchieves: Map<String, NewAchieveModel>?): Int {
        if (newAchieves.isNullOrEmpty()) return clamp(achieve)
        val tree = AchieveTree(newAchieves)
        // When the task's own node is present, only its subtree counts.
        if (id != null && newAchieves.containsKey(id)) return tree.nodeAchieve(id)
        // When there are no top nodes, because of a cycle, the stored achieve is kept, clamped to
        // 0..100.
        return tree.topAchieve() ?: clamp(achieve)
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        // A missing service counts as not connected.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun showKeyBoard(context: Context, view: View) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Whether android.os.Build names the maker whose devices get the icons recoloured (TaskActivity). */
    @JvmStatic
    fun isLikelyGalaxyDevice(): Boolean =
        Build.MANUFACTURER.equals("samsung", ignoreCase = true) || Build.BRAND.equals("samsung", ignoreCase = true)

    private fun clamp(value: Int): Int = value.coerceIn(0, 100)

    /**
     * Integer division rounds down: [33, 34] gives 33. An empty list gives 0.
     */
    private fun average(values: List<Int>): Int = if (values.isEmpty()) 0 else values.sum() / values.size

    /** Children are found both from a node's children list and from the other nodes' parent. */
    private class AchieveTree(private val nodes: Map<String, NewAchieveModel>) {
        private val children: Map<String, List<String>>

        init {
            // A child named both in its parent's children list and by its own parent field is
            // counted once, in insertion order. Self-references and ids not in the map are
            // skipped.
            val map = LinkedHashMap<String, LinkedHashSet<String>>()
            nodes.forEach { (key, node) ->
                node.children?.forEach { child ->
                    if (child != key && nodes.containsKey(child)) map.getOrPut(key) { LinkedHashSet() }.add(child)
                }
                val parent = node.parent
                if (parent != null && parent != key && nodes.containsKey(parent)) {
                    map.getOrPut(parent) { LinkedHashSet() }.add(key)
                }
            }
            children = map.mapValues { it.value.toList() }
        }

        fun topAchieve(): Int? {
            // For example, A (no parent) with children B = 100 and C = 50 gives the single top A,
            // whose achieve is (100 + 50) / 2 = 75.
            val tops = nodes.filter { (_, node) -> node.parent == null || !nodes.containsKey(node.parent) }.keys
            if (tops.isEmpty()) return null
            return average(tops.map { nodeAchieve(it) })
        }

        /**
         * visiting holds the current path. With A → B → A, the child A under B is filtered out, so
         * B counts as a leaf with its stored achieve.
         */
        fun nodeAchieve(key: String, visiting: MutableSet<String> = HashSet()): Int {
            val node = nodes[key] ?: return 0
            val kids = children[key].orEmpty().filter { it !in visiting }
            // A node with no remaining children, or one already on the path, counts as a leaf.
            if (kids.isEmpty() || !visiting.add(key)) return clamp(node.achieve)
            val result = average(kids.map { nodeAchieve(it, visiting) })
            // The key is removed after use so that a node reachable from two branches is still
            // averaged into each of them.
            visiting.remove(key)
            return result
        }
    }
}
