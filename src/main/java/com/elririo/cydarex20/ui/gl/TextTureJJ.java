/*
 * Builds a flat textured rectangle centred on the origin in the z = 0 plane and draws it with an
 * OpenGL ES 2.0 shader program. The constructor first fills direct vertex and texture-coordinate
 * buffers, then loads vertex71.sh and frag71.sh from assets and looks up the attribute and uniform
 * handles. That work needs a current GL context, so the object must be built on the GL thread.
 * drawSelf then binds the given texture and draws with whatever model transform MatrixState holds
 * at that moment.
 */
package com.elririo.cydarex20.ui.gl;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextTureJJ {
	float width;
	float height;
	float texHeight;
	float texWidth;
	String vertexShaderCode;
	String fragmentShaderCode;
    int mvpMatrixHandle;  
    
    FloatBuffer texCoorBuffer; 	
    
    int texCoorHandle;
    int positionHandle;	
    
    private FloatBuffer vertexBuffer;
    int vertexCount;
     
    
	int program;	
	
	/**
	 * Texture height comes before texture width in the parameter order; callers must pass them in
	 * that order.
	 */
	public TextTureJJ(Context context , float width, float height, float texHeight, float texWidth)
	{
		this.width = width;
		this.height = height;
		this.texHeight = texHeight;
		this.texWidth = texWidth;
		initVertexData();
		initShader(context);
	}
	
	public void initVertexData() {
		// Two triangles sharing the top-right and bottom-left corners; for width 2 and height 1
		// the corners are (±1, ±0.5, 0).
		float vertices[] = {
				-width/2, height/2, 0,
				-width/2, -height/2, 0,
				width/2, height/2, 0,
				
				-width/2, -height/2, 0,
				width/2, -height/2, 0,
				width/2, height/2, 0
		};
		
		// Eighteen floats at three per vertex gives six vertices, the count later passed to
		// glDrawArrays.
		vertexCount = vertices.length/3;
		
		
		//创建顶点坐标数据缓冲
        //vertices.length*4是因为一个float占四个字节
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
        vbb.order(ByteOrder.nativeOrder());//设置字节顺序
        vertexBuffer = vbb.asFloatBuffer();//转换为Float型缓冲
        vertexBuffer.put(vertices);//向缓冲区中放入顶点坐标数据
        vertexBuffer.position(0);//设置缓冲区起始位置
        
        
        
        
       
        // Read in pairs as one (s, t) per vertex, matching the vertex order: (0,0), (0,texWidth),
        // (texHeight,0), (0,texWidth), (texHeight,texWidth), (texHeight,0). So s grows to the
        // right up to texHeight and t grows downward up to texWidth.
        float texCoor[] = {
    	        0,0,0,texWidth,
    	        texHeight,0,0,texWidth,
    	        texHeight,texWidth,texHeight,0	
        };
        
    	//创建顶点纹理数据缓冲
        ByteBuffer cbb = ByteBuffer.allocateDirect(texCoor.length*4);
        cbb.order(ByteOrder.nativeOrder());//设置字节顺序
        texCoorBuffer = cbb.asFloatBuffer();//转换为Float型缓冲
        texCoorBuffer.put(texCoor);//向缓冲区中放入顶点纹理坐标数据
        texCoorBuffer.position(0);//设置缓冲区起始位置
	}

	
    public void initShader(Context mv)
    {
        //加载顶点着色器的脚本内容
        vertexShaderCode=ShaderUtil.loadFromAssetsFile("vertex71.sh", mv.getResources());
        //加载片元着色器的脚本内容
        fragmentShaderCode=ShaderUtil.loadFromAssetsFile("frag71.sh", mv.getResources());  
        //基于顶点着色器与片元着色器创建程序
        program= ShaderUtil.createProgram(vertexShaderCode, fragmentShaderCode);
        //获取程序中顶点位置属性引用  
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");   
        //获取程序中总变换矩阵引用
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        // Handles are looked up by name, so they must match the attribute and uniform names in the
        // asset shaders; a missing name returns -1.
        texCoorHandle=GLES20.glGetAttribLocation(program, "aTexCoor");
        
    }
	
    public void drawSelf(int texId)
    {
         //制定使用某套着色器程序
         GLES20.glUseProgram(program);
         
         //将最终变换矩阵传入渲染管线
         GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, MatrixState.getFinalMatrix(), 0);

         //为画笔指定顶点纹理数据
         GLES20.glVertexAttribPointer
         (
         		texCoorHandle, 
         		2, 
         		GLES20.GL_FLOAT, 
         		false,
                2*4, 
                texCoorBuffer
         );   
         
         //允许顶点位置与纹理坐标数据数组
         GLES20.glEnableVertexAttribArray(positionHandle);
         GLES20.glEnableVertexAttribArray(texCoorHandle);
         
         // No sampler uniform is set here, so the shader's sampler must read texture unit 0, the
         // GL default value for sampler uniforms.
         GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
         
         //为画笔指定顶点位置数据
         GLES20.glVertexAttribPointer
         (
         		positionHandle, 
         		3, 
         		GLES20.GL_FLOAT, 
         		false,
                3*4,
                vertexBuffer
         );         
         //绘制此物体
         GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount); 
       }    
   
}
