/*
 * A public function value that does nothing, for places that need a no-argument callback.
 */
package com.branevia.heard.activity

 val NoOpAction = fun () {}
