package anti.chat.antichatv2.domain.entity

data class CountryEntity(
        var name: String = "",
        var code: String = "",
        var isoName: String = ""
) {
    override fun toString(): String {
        return "$isoName $name $code"
    }
}
