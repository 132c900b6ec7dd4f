package NorreRa;

import java.util.concurrent.Semaphore;

/**
 * A lock that any thread may release, so one thread can take it and another give it back.
 */
public class Mutex {

	private final Semaphore semaphore = new Semaphore(1);

	public void acquire() throws InterruptedException {
		semaphore.acquire();
	}

	/** Takes the lock if it is free and tells whether it did. */
	public boolean acquire_without_blocking() {
		return semaphore.tryAcquire();
	}

	public void release() {
		// Every release adds a permit. Release only after a successful acquire, or two holders can
		// get in.
		semaphore.release();
	}
}
