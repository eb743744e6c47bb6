package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import com.github.jinatonic.confetti.ConfettiView;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.Confetto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

/**
 * Emits particles into a ConfettiView, reusing dead particles from a pool, and drives them with an
 * animator that runs until no particles remain and the emit duration has passed.
 */
public class ConfettiEmitter {

    public interface EmitterListener {
        void onEmitterStarted(ConfettiEmitter emitter);
        void onEmitterStopped(ConfettiEmitter emitter);
        void onParticleAdded(Confetto particle);
        void onParticleRemoved(Confetto particle);
    }

    // Core components
    public final PositionGenerator positionGenerator;
    public final ConfettoGenerator particleFactory;

    public final Random random = new Random();
    /**
     * Dead particles are queued here and reused before the factory creates new ones.
     */
    public final Queue<Confetto> pool = new LinkedList<>();
    public final List<Confetto> particles = new ArrayList<Confetto>(300);
    public final ConfettiView confettiView;
    public final ViewGroup container;
    public ValueAnimator animator;
    public EmitterListener listener;

    // Particle config
    public float speedMin;
    public float speedMax;
    public float rotationSpeedMin;
    public float rotationSpeedMax;
    public float accelerationMin;
    public float accelerationMax;
    public float angleMin;
    public float angleMax;
    public float spinMin;
    public float spinMax;

    // Emit config
    public Float alphaMin;
    public Float alphaMax;
    public Float alphaEndMin;
    public Float alphaEndMax;
    public Float scaleMin;
    public Float scaleMax;
    public float spawnRate;
    public float spawnRateFactor;
    public float rotationMin;
    public float rotationMax;
    public long startTime;
    public long duration;
    public Interpolator interpolator;

    public int width;
    public int height;
    public Rect bounds;

    public int particleCount;
    public long lastSpawnTime;

    public ConfettiEmitter(Context context,
                           ConfettoGenerator particleFactory,
                           PositionGenerator positionGenerator,
                           ViewGroup container) {
        // ConfettiView.newInstance(context) supplies the view used by the other constructor.
        this(particleFactory, positionGenerator, container, ConfettiView.newInstance(context));
    }

    public ConfettiEmitter(ConfettoGenerator particleFactory,
                           PositionGenerator positionGenerator,
                           ViewGroup container,
                           ConfettiView confettiView) {
        this.particleFactory = particleFactory;
        this.positionGenerator = positionGenerator;
        this.container = container;
        this.confettiView = confettiView;

        confettiView.bind(particles);
        confettiView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Do nothing
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stopping on detach keeps the endless animator from running after the view has
                // left the window.
                stop();
            }
        });

        startTime = -1;
        // Captured once from the container's current size, so a container not yet laid out gives
        // 0x0 bounds.
        bounds = new Rect(0, 0, container.getWidth(), container.getHeight());
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
        confettiView.terminate();
        if (listener != null) {
            listener.onEmitterStopped(this);
        }
    }

    public ConfettiEmitter setVelocityRange(float min, float max) {
        // Values are divided by 1000 to match the millisecond play time, e.g. 500 becomes 0.5.
        this.speedMin = min / 1000f;
        this.speedMax = max / 1000f;
        return this;
    }

    public ConfettiEmitter setRotationRange(float min, float max) {
        this.rotationSpeedMin = min / 1000f;
        this.rotationSpeedMax = max / 1000;
        return this;
    }

    public ConfettiEmitter setAcceleration(float min, float max) {
        // Divided by 1000 squared for millisecond time, e.g. 2000000 becomes 2.
        this.accelerationMin = min / 1000000f;
        this.accelerationMax = max / 1000000f;
        return this;
    }

    public ConfettiEmitter setSpeed(float speedMin) {
        setVelocityRange(speedMin, 0f);
        return this;
    }

    public ConfettiEmitter setScaleRange(float min, float max) {
        scaleMin = min / 1000f;
        scaleMax = max / 1000f;
        return this;
    }

    public ConfettiEmitter setParticleCount(int count) {
        this.particleCount = count;
        return this;
    }

    public ConfettiEmitter setDuration2(long duration) {
        this.duration = duration;
        return this;
    }

    public ConfettiEmitter setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Clearing first cancels any running animator and recycles old particles; the initial batch is
     * spawned at time 0 before the animator starts.
     */
    public ConfettiEmitter start() {
        if (listener != null) {
            listener.onEmitterStarted(this);
        }
        clearParticles();
        attachView();
        spawnBatch(particleCount, 0);
        startAnimation();
        return this;
    }

    // -------- Internal methods --------

    public final void attachView() {
        final ViewParent viewParent = confettiView.getParent();
        if (viewParent == null) {
            // A View can have only one parent, so it is removed from any other parent before being
            // added here.
            container.addView(confettiView);
        } else if (viewParent != container) {
            ((ViewGroup) viewParent).removeView(confettiView);
            container.addView(confettiView);
        }

        confettiView.reset();
    }

    public final void clearParticles() {
        if (animator != null) {
            animator.cancel();
        }
        // Zero marks the spawn clock as unset, so the first tick after a restart only records its
        // time.
        lastSpawnTime = 0L;

        // Removing through the iterator avoids a ConcurrentModificationException while emptying
        // the list.
        for (Iterator<Confetto> it = particles.iterator(); it.hasNext(); ) {
            recycleParticle(it.next());
            it.remove();
        }
    }

    public final void recycleParticle(Confetto p) {
        if (listener != null) {
            listener.onParticleRemoved(p);
        }
        pool.add(p);
    }

    public final void startAnimation() {
        // The very long duration makes the animator run until stop() cancels it; each tick
        // supplies the play time in milliseconds.
        animator = ValueAnimator.ofInt(0)
              .setDuration(Long.MAX_VALUE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator va) {
                final long ct = va.getCurrentPlayTime();
                emitAt(ct);
                removeDeadParticles(ct);

                // Stops only once every particle is gone and the emit window is over; otherwise
                // the view is redrawn.
                if (particles.size() == 0 && ct >= duration) {
                    stop();
                } else {
                    confettiView.invalidate();
                }
            }
        });
        animator.start();
    }

    public final void emitAt(long time) {
        // Spawn more if we need to
        if (time < duration) {
            if (lastSpawnTime == 0) {
                lastSpawnTime = time;
            } else {
                // The difference is in milliseconds. E.g. spawnRate 0.1, 50 ms elapsed and a
                // random draw of 0.5 give 2 particles.
                final float numSeconds = time - lastSpawnTime;
                int numToSpawn = (int) (random.nextFloat() * spawnRate * numSeconds);
                if (numToSpawn > 0) {
                    // The clock advances by spawnRateFactor per particle rather than jumping to
                    // now, and stays put when none spawn, so elapsed time accumulates.
                    lastSpawnTime += (numToSpawn * spawnRateFactor);
                    spawnBatch(numToSpawn, time);
                }
            }
        }
    }

    public final void removeDeadParticles(long currentTime) {
        for (Iterator<Confetto> it = particles.iterator(); it.hasNext(); ) {
            Confetto p = it.next();
            // Particles for which applyUpdate(currentTime) returns false are removed and returned to the
            // pool.
            if (!p.applyUpdate(currentTime)) {
                // Particle is dead! Remove it and recycle it.
                it.remove();
                recycleParticle(p);
            }
        }
    }

    public final void spawnBatch(int numParticles, long startTime) {
        for (int i = 0; i < numParticles; i++) {
            Confetto p = pool.poll();
            if (p == null) {
                p = particleFactory.generateConfetto(random);
            }
            p.reset();
            initParticle(p, positionGenerator, random, startTime);
            p.prepare(bounds);
            addParticle(p);
        }
    }

    public final void addParticle(Confetto p) {
        particles.add(p);
        if (listener != null) {
            listener.onParticleAdded(p);
        }
    }

    public void initParticle(Confetto p, PositionGenerator positionGenerator, Random random, long startTime) {
        p.setInitialDelay(startTime);

        // Initialize the position and velocity
        p.setInitialX(positionGenerator.getInitialX(random.nextFloat()));
        p.setInitialY(positionGenerator.getInitialY(random.nextFloat()));

        p.setInitialVelocityX(randomInRange(speedMin, speedMax, random));
        p.setInitialVelocityY(randomInRange(rotationSpeedMin, rotationSpeedMax, random));
        p.setAccelerationX(randomInRange(angleMin, angleMax, random));
        p.setAccelerationY(randomInRange(spinMin, spinMax, random));

        // A null minimum leaves the value null and the maximum is not read.
        p.setTargetVelocityX(alphaMin == null ? null : randomInRange(alphaMin, alphaMax, random));
        p.setTargetVelocityY(alphaEndMin == null ? null : randomInRange(alphaEndMin, alphaEndMax, random));

        p.setInitialRotation(randomInRange(width, height, random));
        p.setInitialRotationalVelocity(randomInRange(rotationMin, rotationMax, random));
        p.setRotationalAcceleration(randomInRange(accelerationMin, accelerationMax, random));
        p.setTargetRotationalVelocity(scaleMin != null ? randomInRange(scaleMin, scaleMax, random) : null);
        p.setTTL(this.startTime);
        p.setFadeOut(interpolator);
    }

    // Offsets min by a random amount of up to max in either direction
    public final float randomInRange(float min, float max, Random random) {
        // nextFloat is in [0, 1), so the result lies in [min - max, min + max), e.g. min 10, max 4
        // gives 6 up to 14.
        return min + (max * (random.nextFloat() * 2f - 1f));
    }
}
