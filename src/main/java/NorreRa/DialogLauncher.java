package NorreRa;

//---------- class DialogLauncher -----------	// when new dialog box created, this
class DialogLauncher extends Thread	// class is activated in another thread
{
	SurfaceDialog dialog;
	DialogLauncher(SurfaceDialog dialog)
	{	this.dialog = dialog;
	}
	public void run(){
		// This call runs on the launcher thread, not the thread that created the dialog.
		dialog.show();
	}
} 	// class DialogLauncher
