/*
 * Lists the categories a file can be placed in; MimeTypeInfo stores one of them alongside a MIME
 * type and a drawable name.
 */
package org.chromium.chrome.shell.ui.download.mime;

/** The categories of file. */
public enum FileCategory {
    NONE,

    SYSTEM,

    APP,

    BINARY,

    TEXT,

    DOCUMENT,

    EBOOK,

    MAIL,

    COMPRESS,

    EXEC,

    DATABASE,

    FONT,

    IMAGE,

    AUDIO,

    VIDEO,

    SECURITY,

    BT,

    FOLDER,

    WINDOWS_EXEC,

    SH,

    PACKAGE,

    COMPOUNDFILE,

    ENGINEERINGFILE,

    OFFICEFILE,

    DEVELOPMENTFILE,

    SUBTITLEFILE,

    MIRROR
}
