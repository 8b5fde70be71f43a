/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.prinerex.common.widget.preview;

public interface PreviewListener {
}
