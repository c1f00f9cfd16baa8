/*
 * Keeps one shared set of OpenGL ES matrices in static fields: a projection matrix, a camera
 * (view) matrix, and a model matrix with a small push/pop stack. getFinalMatrix combines them as
 * projection × view × model for a shader's MVP uniform. setInitStack must run before any push,
 * pop, translate, rotate, scale or the no-argument getFinalMatrix, because modelMatrix stays null
 * until then. The class also holds a light position, copied into a direct native-order float
 * buffer so GL calls can read it. All state is static, so every caller shares one model matrix and
 * one stack.
 */
package com.elririo.cydarex20.ui.gl;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MatrixState {
    private static float[] projectMatrix = new float[16];
    
    private static float[] viewMatrix = new float[16];
    
    private static float[] modelMatrix;//有物体自己的矩阵
    
    /**
     * Shared result array that both getFinalMatrix overloads overwrite, so a returned reference
     * changes on the next call and must be used before then.
     */
    static float[] finalMatrix = new float[16];
    
    public static FloatBuffer lightPositionFB;
    public static float[] lightLocation=new float[]{0,0,0};
    
    /**
     * Twelve bytes, exactly three 4-byte floats for x, y and z.
     */
    static ByteBuffer lightByteBuffer=ByteBuffer.allocateDirect(3*4);
    
    /**
     * Ten saved 16-float matrices; stackTop -1 means empty. An eleventh nested push, or a pop on
     * an empty stack, throws ArrayIndexOutOfBoundsException.
     */
    static float[][] matrixStack=new float[10][16];
    static int stackTop=-1;

    public static void setInitStack()
    {
        modelMatrix = new float[16];
         // A rotation of 0 degrees yields the identity matrix, so drawing starts from an
         // untransformed model.
         Matrix.setRotateM(modelMatrix, 0, 0, 1, 0, 0);
    }
    public static void pushMatrix()
    {
        // Copies the values rather than the reference, so later translate, rotate or scale calls
        // leave the saved snapshot unchanged until popMatrix restores it.
        stackTop++;
        for(int i=0;i<16;i++)
        {
            matrixStack[stackTop][i]=modelMatrix[i];
        }
    }
    public static void popMatrix()
    {
        for(int i=0;i<16;i++)
        {
           modelMatrix[i]=matrixStack[stackTop][i];
        }
        stackTop--;
    }
    public static void translate(float x,float y,float z)
    {
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }
    public static void rotate(float angle,float x,float y,float z)
    {
        Matrix.rotateM(modelMatrix, 0, angle, x, y, z);
    }
    public static void scale(float x,float y,float z)
    {
        Matrix.scaleM(modelMatrix, 0, x, y, z);
    }
    
    public static void setCamera
    (
         float cx,
         float cy,
         float cz,
         float tx,
         float ty,
         float tz,
         float upx,
         float upy,
         float upz
         )
    {
        Matrix.setLookAtM
        (
         viewMatrix,
         0,
         cx,
         cy,
         cz,
         tx,
         ty,
         tz,
         upx,
         upy,
         upz
         );
        

    }    
    
        /**
         * Both projection setters write the same projectMatrix, so whichever ran last decides
         * between orthographic and perspective.
         */
        public static void setProjectOrtho
        (
         float left,		//near面的left
         float right,		//near面的right
         float bottom,		//near面的bottom
         float top,			//near面的top
         float near,			//near面距离视点的距离
         float far			//far面距离视点的距离
         )
        {
            Matrix.orthoM(projectMatrix, 0, left, right, bottom, top, near, far);
        }
        
        public static void setProjectFrustum
        (
         float left,		//near面的left
         float right,		//near面的right
         float bottom,		//near面的bottom
         float top,			//near面的top
         float near,			//near面距离视点的距离
         float far			//far面距离视点的距离
         )
        {
            Matrix.frustumM(projectMatrix, 0, left, right, bottom, top, near, far);
        }
        
          public static float[] getFinalMatrix(float[] spec)   
          {	
          	// Column-major products: first view × spec, then projection applied on the left,
          	// giving P·V·M with a caller-supplied model matrix in place of the stack's one.
          	Matrix.multiplyMM(finalMatrix, 0, viewMatrix, 0,spec, 0);
          	Matrix.multiplyMM(finalMatrix, 0, projectMatrix, 0,finalMatrix, 0);
          	return finalMatrix;
          }
          
          public static float[] getFinalMatrix()   
          {	
          	Matrix.multiplyMM(finalMatrix, 0, viewMatrix, 0,modelMatrix, 0);
          	Matrix.multiplyMM(finalMatrix, 0, projectMatrix, 0,finalMatrix, 0);
          	return finalMatrix;
          }
          
          public static float[] getMMatrix()
          {
              return modelMatrix;
          }
          public static void setLightLocation(float x,float y,float z)
          {
              // Resets the position to 0 so each call rewrites the same three floats from the
              // start.
              lightByteBuffer.clear();
              
              lightLocation[0]=x;
              lightLocation[1]=y;
              lightLocation[2]=z;
              lightByteBuffer.order(ByteOrder.nativeOrder());
              
              lightPositionFB=lightByteBuffer.asFloatBuffer();
              
              lightPositionFB.put(lightLocation);

              // Rewinds the buffer so GL reads from the first float, not from after the three just
              // written.
              lightPositionFB.position(0);  
              
          }
          
    
}
