package anti.chat.antichatv2.domain.repository

/** A source of T that a screen holds for its views (the chat screen's files and assets). */
interface DataSource<T>
