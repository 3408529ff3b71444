package com.velteria.construction.global

/**
 * What UploadEnclosureFragment's chooser picks: a photo (camera) or a file (document picker).
 */
enum class FileChooseStyle {
    PHOTO, FILE
}
