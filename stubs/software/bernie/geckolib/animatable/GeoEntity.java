// Stand-in for software.bernie.geckolib.animatable.GeoEntity: triggers reach the entity's client copy.
package software.bernie.geckolib.animatable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoEntity extends GeoAnimatable {
    default void triggerAnim(String controllerName, String animName) {
        onClient((manager) -> manager.tryTriggerAnimation(controllerName, animName));
    }

    default void stopTriggeredAnimation(String controllerName, String animName) {
        onClient((manager) -> manager.stopTriggeredAnimation(controllerName, animName));
    }

    /** On the client, at once; from the server, on the client copy once the tick is sent. */
    private void onClient(java.util.function.Consumer<AnimatableManager<?>> action) {
        Entity self = (Entity) this;
        if (self.m_9236_().m_5776_()) {
            action.accept(getAnimatableInstanceCache().getManagerForId(self.m_19879_()));
        } else {
            int id = self.m_19879_();
            ((ServerLevel) self.m_9236_()).clientbound.add(client -> {
                if (client.m_6815_(id) instanceof GeoEntity copy) copy.onClient(action);
            });
        }
    }
}
