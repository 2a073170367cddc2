/*
 * Lifecycle stages: attach, create, create view, resume, destroy and destroy view.
 */
package anti.chat.antichatv2.domain.model

enum class LifecycleEvent {
    ON_ATTACH,
    ON_CREATE,
    ON_CREATE_VIEW,
    ON_RESUME,
    ON_DESTROY,
    ON_DESTROY_VIEW
}
