/*
 * Holds an absolute path and a plain path, both empty by default.
 */
package anti.chat.antichatv2.domain.entity

data class StorageEntity(var absolutePath: String = "", var path: String = "") {

    override fun toString(): String {
        return "StorageEntity(absolutePath=$absolutePath, path=$path)"
    }

}
