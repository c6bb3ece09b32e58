package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Ator que apresenta uma animação uma única vez e, ao terminá-la, passa a
 * apenas contar os quadros decorridos.
 */
public final class AnimatedScreen extends Actor
{
    /**
     * Shows the shot animation of the given stats once; direction decides the mirroring and where
     * the bounds are centred.
     */
    public AnimatedScreen( GameScreen core, ActorStats type, 
                           int posX, int posY, 
                           int stateId, int stateDelay, int stateCount )
    {
        super( core, type, posX, posY, stateId, stateDelay, stateCount );

        bounds = stats.createBounds();
        
        // estados até 4 usam a imagem sem espelhamento, deslocada para a esquerda
        if ( direction <= 4 )
        {
            mirrored = false;
            bounds.centerOn( this.posX - 12, this.posY );            
        }
        else
        {
            mirrored = true;
            bounds.centerOn( this.posX, this.posY );
        }
        
        // cria a animação e a executa uma vez, mostrando todas as imagens
        animation = new Animation( world.getAnimLoader().find( stats.getShotAnimId() ) );
        final IndexPair seq = stats.getShotFrames( 4 );
        animation.setRange( seq.index, seq.value );
        animation.play( false );
    }


    
    public final void update()
    {
        // Once the single play has ended, update only counts frames in ticks and no longer
        // advances the animation.
        if ( finished && animation.isFinished() ) {
            ++ticks;
            return;
        }

        animation.advance();
        if ( animation.isFinished() ) finished = true;            
    }



    public final void paint( Graphics g )
    {
        // Position is in world coordinates, so subtracting the camera offset gives the point on
        // screen.
        animation.draw( g,
                        posX - world.getCamera().getCameraX(),
                        posY - world.getCamera().getCameraY(),
                        mirrored, false );    
    }

}
