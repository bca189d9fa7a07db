// Stand-in for the barcode scanning plugin's listener of module install progress.
package io.capawesome.capacitorjs.plugins.mlkit.barcodescanning;

public class ModuleInstallProgressListener {
}
